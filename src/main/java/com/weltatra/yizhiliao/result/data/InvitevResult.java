/*
 * Reply envelope whose nested data lists InviteDetailEntity records under logs, reached as
 * getData().getLogs().
 */
package com.weltatra.yizhiliao.result.data;

import com.weltatra.yizhiliao.entity.InviteDetailEntity;
import com.weltatra.yizhiliao.result.BaseResult;

import java.util.List;

public class InvitevResult extends BaseResult {
    private DataBean data;

    public DataBean getData() {
        return this.data;
    }

    public static class DataBean {
        private List<InviteDetailEntity> logs;

        public List<InviteDetailEntity> getLogs() {
            return this.logs;
        }
    }
}
