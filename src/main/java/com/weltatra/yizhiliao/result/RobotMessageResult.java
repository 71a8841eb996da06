/*
 * Reply envelope whose data is directly a list of RobotMessage entries, read with getData().
 */
package com.weltatra.yizhiliao.result;

import com.weltatra.yizhiliao.entity.RobotMessage;

import java.util.List;

public class RobotMessageResult extends BaseResult {
    private List<RobotMessage> data;

    public List<RobotMessage> getData() {
        return this.data;
    }
}
