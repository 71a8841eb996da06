/*
 * For a request started in PaySelectActivity, success shows the retport_succ short toast;
 * onFailure is empty, so a failed request gives no feedback.
 */
package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;

import java.util.Map;

class PaySelectCallback extends HttpCallback {
  final PaySelectActivity activity;

  PaySelectCallback(PaySelectActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result) {
    activity.showShortToast(activity.getResources().getString(R.string.retport_succ));
  }

  @Override
  public void onFailure(Map<String, ?> map) {
  }
}
