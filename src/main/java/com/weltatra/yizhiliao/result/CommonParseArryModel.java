package com.weltatra.yizhiliao.result;

import java.util.List;

/**
 * A reply whose data is a list of the type given through a TypeToken.
 */
public class CommonParseArryModel<T> extends BaseResult {
    private List<T> data;

    public List<T> getData() {
        return this.data;
    }
}
