/*
 * Callback that reports a result as an action string plus an int flag.
 */
package com.weltatra.yizhiliao.handler;

public interface ResultCallback2 {
    void onResult(String action, int isUpdate);
}
