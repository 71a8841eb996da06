/*
 * A tag's text plus a check flag; unlike content, the flag can be changed after parsing through
 * setCheck.
 */
package com.weltatra.yizhiliao.result.data;

public class Tags {
    private String content;
    private boolean check;

    public String getContent() {
        return this.content;
    }

    public boolean isCheck() {
        return this.check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
