/*
 * Callback a dialog uses to report that its delete control was tapped.
 */
package com.weltatra.yizhiliao.dialog;

public interface OnDeleteListener {
    void onDelete();
}
