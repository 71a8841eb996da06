/*
 * Goes through the stored VideoVirtualMessage records and, for each one addressed to the current
 * broadcaster, either starts a RemoteVideoCallActy call or preloads its video URL. Records older
 * than eight hours are deleted, and a record is also deleted once its call activity has been
 * launched. A call is held back while a video call is in the foreground, when getIsValid returns
 * 1, or when the broadcaster is in DND. Held-back records stay stored for a later dispatch. The
 * Context given to the constructor is the one used to start the activity.
 */
package com.weltatra.yizhiliao.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.videocall.RemoteVideoCallActy;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.VideoVirtualMessageDao;
import com.weltatra.yizhiliao.entity.VideoVirtualMessage;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ImageLoader;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import e.d.a.f_2;

import java.util.List;
import java.util.Map;

public class VirtualVideoDispatcher {

    private String logTag = "AIBService";
    private Context context;

    public VirtualVideoDispatcher(Context context) {
        this.context = context;
    }

    public void dispatchVirtualMessages() {

        List<VideoVirtualMessage> allMessages = VideoVirtualMessageDao.getInstance().getAllMessages();

        // A null or empty list means there is nothing to dispatch.
        if (allMessages == null || allMessages.isEmpty()) return;
        for (VideoVirtualMessage m : allMessages) {

            // messages older than eight hours are dropped
            if (System.currentTimeMillis() - m.getReceivedTime() > 1000 * 60 * 60 * 8) {
                // The limit is 1000*60*60*8 = 28 800 000 ms, well within int range. A record
                // received nine hours ago (32 400 000 ms) is deleted and skipped.
                VideoVirtualMessageDao.getInstance().deleteByUid(m.getUid());
                continue;
            }

            // Records for another account, or any record when no broadcaster is set, are skipped
            // but kept, not deleted.
            if (MyApplication.getBroadcaster() == null
                    || !MyApplication.getBroadcaster().getUid().equals(m.getMyUid())) {
                continue;
            }

            f_2 imageLoader = MyApplication.getImageLoader(context);


            // start the call once the video is cached, otherwise preload it
            if (imageLoader.b(m.getUrl())) {
                // A call already in the foreground defers this record; it stays stored for a later
                // dispatch.
                if (AppInfo.isVideoCallForeground()) {
                    continue;
                }

                if (MyApplication.getBroadcaster() == null) {
                    continue;
                }
                if (MyApplication.getBroadcaster().getIsValid() == 1) {
                    continue;
                }
                if (MyApplication.getBroadcaster().isDND()) {
                    continue;
                }

                // The record is not deleted here; only a successful lockUser response deletes it,
                // so a failed request leaves it for another attempt or for the eight-hour expiry.
                startVideoCall(m);
            } else {
                // When the check above is false the record stays stored and is examined again on a
                // later dispatch.
                ImageLoader.load(imageLoader.a(m.getUrl()));
            }


        }

    }

    /**
     * Calls lockUser with the record's uid and opens the call screen only on a parsed result whose
     * code is 0. The intent passes channel "3", the uid as accountId, the video URL as
     * AIAVideoPath, and the returned data serialized under "Object_data".
     */
    private void startVideoCall(VideoVirtualMessage m) {
        UserApi.getInstance().lockUser(m.getUid(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                // Failure is only logged; the record remains for a later dispatch.
                LogUtils.logDebug(logTag, "AIA失败" + params.toString());
            }

            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug(logTag, "AIA_user=" + response);
                BroadcasterInfoResult result = JsonUtils.fromJson3(response, BroadcasterInfoResult.class);
                // An unparseable response or a non-zero result code launches nothing and leaves
                // the record stored.
                if (result != null && result.getResult() == 0) {
                    LogUtils.logDebug("主播信息：", response);
                    Intent intent = new Intent(context, RemoteVideoCallActy.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
                    // CLEAR_TOP reuses an existing call activity in the task and clears whatever
                    // sits above it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("channel", "3");
                    intent.putExtra("accountId", m.getUid());
                    intent.putExtra("AIAVideoPath", m.getUrl());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Object_data", result.getData());
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // Deleting after launch stops the same record from starting the call again on
                    // the next dispatch.
                    VideoVirtualMessageDao.getInstance().deleteByUid(m.getUid());
                }


            }
        });

    }
}
