/*
 * Decides whether to open an incoming video call screen automatically and runs the steps through
 * chained asynchronous callbacks. tryAutoCall checks the signed-in profile and a per-instance
 * attempt counter, and requestCallInfo asks the server for a broadcaster. BroadcasterInfoCallback
 * then either opens the screen at once or requests a channel, and ChannelCallback sends an
 * invitation that opens the screen with that channel once it succeeds. Every path that opens a
 * screen goes through startVideoCall. A day marker in ConfigPreferences, written only for call
 * type 1, lets hasNotRunToday report whether that type has already run on the current calendar
 * day.
 */
package com.weltatra.yizhiliao.server;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.videocall.RemoteVideoCallActy;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.ChannelResult;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.BlockManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AutoCallHelper {
    String tag = "AIBService";
    private Context context;
    /**
     * Incremented before each attempt that passes the profile checks; starting at -1 puts the
     * first such attempt on 0, which tryAutoCall skips. It lives per instance, so a new
     * AutoCallHelper starts counting again.
     */
    private int callCount = -1;

    public AutoCallHelper(Context context) {
        this.context = context;
    }

    //今天是否还未执行过
    public boolean hasNotRunToday() {
        long localDate = ConfigPreferences.getInstance().getLong("sp_is_run_ai_b");
        long stamp = getTodayStamp();
        // Both values are yyyyMMdd digits read as numbers, so any later day is numerically larger;
        // a stored value equal to today's stamp gives 0 and returns false.
        return stamp - localDate > 0;
    }


    /**
     * Handles the channel lookup for the chosen broadcaster and carries callType along, so
     * startVideoCall can still decide whether to write the day marker.
     */
    class ChannelCallback extends HttpCallback {
        final BroadcasterInfoResult broadcasterInfo;
        final int callType;

        ChannelCallback(BroadcasterInfoResult broadcasterInfoResult, int callType) {
            this.broadcasterInfo = broadcasterInfoResult;
            this.callType = callType;
        }

        @Override
        public void onSuccess(String user) {
            LogUtils.logDebug(tag, "Channel=" + user);
            ChannelResult result = JsonUtils.fromJson3(user, ChannelResult.class);
            if (result != null) {
                // Code 0 means a channel was issued; any other code still opens the call screen,
                // but without a channel, and a null parse result opens nothing.
                if (result.getResult() == 0) {
                    String channel = result.getData().getChannel();
                    // The channel is saved before the invitation is sent, so it stays stored even
                    // when the invitation fails.
                    ConfigPreferences.getInstance().putString("channel", channel);
                    //发送邀请
                    CallManager.getInstance().sendInvitation(
                            channel,
                            String.valueOf(broadcasterInfo.getData().getUid()),
                            JsonUtils.toJson2(MyApplication.getBroadcaster()),
                            new JoinCallback(channel)
                    );
                } else {
                    startVideoCall(callType, null, broadcasterInfo.getData());
                }
            }
        }

        /**
         * Opens the call screen only after sendInvitation reports success; on failure no screen is
         * shown and the attempt ends there.
         */
        class JoinCallback implements ResultCallback<Void> {
            final String channel;

            JoinCallback(String channel) {
                this.channel = channel;
            }

            @Override
            public void onSuccess(Void result) {
                startVideoCall(callType, channel, broadcasterInfo.getData());
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {

            }
        }
    }

    private Long getTodayStamp() {
        // SimpleDateFormat uses the device's default time zone, so the day changes at local
        // midnight; Locale.US keeps the digits ASCII so Long.parseLong can read them.
        String date = formatDate("yyyyMMdd", System.currentTimeMillis());//执行的时间
        long stamp = Long.parseLong(date);
        return stamp;
    }

    private String formatDate(String df, Long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat(df, Locale.US);
        return format.format(new Date(timeStamp));
    }

    /**
     * Acts only for a profile whose auth equals Broadcaster.USER_IS_SHOW; it calls UserApi.logout
     * and only logs the response.
     */
    public void fetchUserInfo() {
        if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getAuth() == Broadcaster.USER_IS_SHOW) {
            UserApi.getInstance().logout(new HttpCallback() {
                @Override
                public void onSuccess(String user) {
                    LogUtils.logDebug(tag, "user=" + user);
                }

                @Override
                public void onFailure(Map<String, ?> result) {
                    LogUtils.logDebug(tag, "失败" + result.toString());
                }
            });
        }
    }

    public void tryAutoCall() {
        if (MyApplication.getBroadcaster() == null) {
            LogUtils.logDebug(tag, "获取不到个人信息");
            return;
        }
        if (MyApplication.getBroadcaster() != null) {
            // Profiles with auth USER_IS_SHOW or with do-not-disturb on are never auto-called, and
            // these early returns leave callCount unchanged.
            if (MyApplication.getBroadcaster().getAuth() == Broadcaster.USER_IS_SHOW || MyApplication.getBroadcaster().isDND()) {
                LogUtils.logDebug(tag, "主播or 开了免打扰");
                return;
            }
        }
        // The count rises before the foreground check, so an attempt blocked by an open call
        // screen still uses a slot. Five calls give counts 0, 1, 2, 3 and 4, and only 1 to 3 go
        // on.
        callCount++;
        LogUtils.logDebug(tag, "count=" + callCount);
        //第一次不打，最多自动打三次
        if (callCount == 0 || callCount > 3) {
            LogUtils.logDebug(tag, "次数拦截");
            return;
        }
        // Skips when a video call screen is already in front, so an automatic call never replaces
        // a running one.
        if (AppInfo.isVideoCallForeground()) {
            LogUtils.logDebug(tag, "已经在接听 or 视频通话");
            return;
        }
        requestCallInfo();
    }

    private void requestCallInfo() {
        double deposit = MyApplication.getBroadcaster().getDeposit();
        // A positive deposit selects 1, and zero or negative selects 0. The same value is sent as
        // the type id and becomes the callType that later decides the day marker.
        int isNew = deposit > 0 ? 1 : 0;
        LogUtils.logDebug(tag, "isNew = " + isNew);
        UserApi.getInstance().fetchByTypeId(isNew, new BroadcasterInfoCallback(isNew));
    }

    class BroadcasterInfoCallback extends HttpCallback {
        final int callType;

        BroadcasterInfoCallback(int callType) {
            this.callType = callType;
        }

        @Override
        public void onSuccess(String s) {
            super.onSuccess(s);
            LogUtils.logDebug(tag, "user=" + s);
            BroadcasterInfoResult result = JsonUtils.fromJson3(s, BroadcasterInfoResult.class);
            if (result != null) {
                if (result.getData() == null) {
                    return;
                }
                //在屏蔽列表
                if (BlockManager.getInstance().isBlocked(result.getData().getUid())) {
                    return;
                }
                // Type 0 with a deposit below the charge (deposit 0, charge 30) opens the call at
                // once with no channel. Type 1, or a deposit that covers the charge, first fetches
                // a channel through ChannelCallback.
                if (callType != 1 && MyApplication.getBroadcaster().getDeposit() < result.getData().getCharge()) {
                    startVideoCall(callType, null, result.getData());
                } else {
                    //获取通话频道
                    UserApi.getInstance().getUserRecords(String.valueOf(result.getData().getUid()), new ChannelCallback(result, callType));
                }
            }
        }

        @Override
        public void onFailure(Map<String, ?> result) {
            LogUtils.logDebug(tag, "失败" + result.toString());
        }
    }

    final void startVideoCall(int callType, String channelId, Broadcaster broadcaster) {
        LogUtils.logDebug(tag, "channelid=" + channelId);
        // With no context or broadcaster nothing happens, not even the day marker, so
        // hasNotRunToday keeps returning true.
        if (context == null || broadcaster == null) {
            return;
        }
        // Only callType 1 records today's stamp, which makes hasNotRunToday return false until the
        // date changes.
        if (callType == 1) {
            ConfigPreferences.getInstance().putLongValue("sp_is_run_ai_b", getTodayStamp());
        }

        Intent intent = new Intent(context, RemoteVideoCallActy.class);
        // NEW_TASK is required when context is not an Activity; CLEAR_TOP closes any activities
        // stacked above an existing RemoteVideoCallActy in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        if (channelId != null) {
            intent.putExtra("channel", channelId);
        } else {
            intent.putExtra("channel", "0");
        }
        intent.putExtra("accountId", broadcaster.getUid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Object_data", broadcaster);
        intent.putExtras(bundle);
        context.startActivity(intent);
        LogUtils.logDebug(tag, "成功=" + channelId);
    }
}
