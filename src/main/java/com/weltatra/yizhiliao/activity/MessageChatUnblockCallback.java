/*
 * Success path for MessageChatActivity: shows the retport_succ toast, saves a ReportUserEntity for
 * remoteUserId with flag 0 via ReportUserDao, and finishes the chat; onFailure is not overridden
 * here.
 */
package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.ReportUserEntity;

class MessageChatUnblockCallback extends HttpCallback {
  final MessageChatActivity activity;

  MessageChatUnblockCallback(MessageChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(String result) {
    activity.showShortToast(activity.getResources().getString(R.string.retport_succ));
    ReportUserDao.getInstance().saveReport(new ReportUserEntity(activity.remoteUserId, 0));
    activity.finish();
  }
}
