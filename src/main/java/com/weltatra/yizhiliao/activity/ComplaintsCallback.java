/*
 * Ends a complaint submission for ComplaintsActitvity: either outcome re-enables submitting and
 * forwards the result to the activity's handler, as message 104 with the failure map or 101 with
 * the response text.
 */
package com.weltatra.yizhiliao.activity;

import com.weltatra.web.sink.HttpCallback;

import java.util.Map;

class ComplaintsCallback extends HttpCallback {
  final ComplaintsActitvity activity;

  ComplaintsCallback(ComplaintsActitvity activity) {
    this.activity = activity;
  }

  @Override
  public void onFailure(Map<String, ?> map) {
    // Reset before the handler check, so submitting is re-enabled even when no handler remains to
    // receive the message.
    activity.canSubmit = true;
    if (activity.handler != null)
      activity.handler.obtainMessage(104, map).sendToTarget();
  }

  @Override
  public void onSuccess(String result) {
    activity.canSubmit = true;
    if (activity.handler != null)
      activity.handler.obtainMessage(101, result).sendToTarget();
  }
}
