/*
 * Keeps the target userId alongside VideoPlayNewActivity. On success it toasts retport_succ, saves
 * a ReportUserEntity for that userId with flag 0 via ReportUserDao, and finishes the activity;
 * failure does nothing.
 */
package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.ReportUserEntity;

import java.util.Map;

class VideoPlayNewReportAltCallback extends HttpCallback {
  final VideoPlayNewActivity activity;

  /**
   * Fixed at construction and not read from the activity.
   */
  final String userId;

  VideoPlayNewReportAltCallback(VideoPlayNewActivity activity, String userId) {
    this.activity = activity;
    this.userId = userId;
  }

  @Override
  public void onSuccess(String result) {
    activity.showShortToast(activity.getResources().getString(R.string.retport_succ));
    ReportUserDao.getInstance().saveReport(new ReportUserEntity(userId, 0));
    activity.finish();
  }

  @Override
  public void onFailure(Map<String, ?> map) {
  }
}
