/*
 * On success of a request from MemberInfoActivity, shows the retport_succ toast, stores a
 * ReportUserEntity for activity.userId with flag 1 through the ReportUserDao singleton, then
 * closes the screen; onFailure is not overridden here.
 */
package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.ReportUserEntity;

class MemberInfoBlockCallback extends HttpCallback {
  final MemberInfoActivity activity;

  MemberInfoBlockCallback(MemberInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result) {
    activity.showShortToast(activity.getResources().getString(R.string.retport_succ));
    ReportUserDao.getInstance().saveReport(new ReportUserEntity(activity.userId, 1));
    activity.finish();
  }
}
