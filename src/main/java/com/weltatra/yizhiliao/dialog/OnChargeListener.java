/*
 * Callback a dialog uses to report that its charge area was tapped.
 */
package com.weltatra.yizhiliao.dialog;

public interface OnChargeListener {
    void onCharge();
}
