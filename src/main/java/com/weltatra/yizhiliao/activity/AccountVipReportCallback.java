/*
 * Same flow for AccountVipActivity: success shows a short retport_succ toast through that
 * activity, and onFailure leaves the screen unchanged with no feedback.
 */
package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;

import java.util.Map;

class AccountVipReportCallback extends HttpCallback {
  final AccountVipActivity activity;

  AccountVipReportCallback(AccountVipActivity activity) {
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
