package com.weltatra.yizhiliao.result;

/**
 * A reply whose data is one object of the type given through a TypeToken.
 */
public class CommonParseModel<T> extends BaseResult {
    public T data;

    public T getData() {
        return this.data;
    }
}
