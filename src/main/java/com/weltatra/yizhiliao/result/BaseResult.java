package com.weltatra.yizhiliao.result;

/**
 * The envelope every reply shares: result 0 is success; message is the server's text.
 */
public class BaseResult {
    private int result;
    private String message;

    public int getResult() {
        return this.result;
    }

    public String getMessage() {
        return this.message;
    }
}
