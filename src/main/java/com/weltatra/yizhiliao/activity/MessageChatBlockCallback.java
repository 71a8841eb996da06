/*
 * On success of a request from MessageChatActivity, logs the raw response, shows the done toast,
 * saves a ReportUserEntity for remoteUserId with flag 1 via ReportUserDao, and then finishes the
 * chat screen.
 */
package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.ReportUserEntity;
import com.weltatra.yizhiliao.utils.LogUtils;

class MessageChatBlockCallback extends HttpCallback {
  final MessageChatActivity activity;

  MessageChatBlockCallback(MessageChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result) {
    LogUtils.logDefault(result);
    activity.showShortToast(activity.getString(R.string.done));
    ReportUserDao.getInstance().saveReport(new ReportUserEntity(activity.remoteUserId, 1));
    activity.finish();
  }
}
