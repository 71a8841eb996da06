/*
 * Forwards a successful HTTP reply body to the fragment's presenter as message 101 with the body
 * as its object, and does nothing when the presenter is null.
 */
package com.weltatra.yizhiliao.fragments;

import com.weltatra.web.sink.HttpCallback;

class ChildInfoCallback extends HttpCallback {
    final SelfChildInfoFragment fragment;

    ChildInfoCallback(SelfChildInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String t) {
        if (fragment.presenter != null) {
            fragment.presenter.obtainMessage(101, t).sendToTarget();
        }
    }
}
