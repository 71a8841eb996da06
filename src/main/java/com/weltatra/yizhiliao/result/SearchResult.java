/*
 * Reply envelope whose data is directly a list of User entries.
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.User;

import java.util.List;

public class SearchResult extends BaseResult {
    private List<User> data;

    public List<User> getData() {
        return this.data;
    }
}
