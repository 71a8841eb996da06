/*
 * Wraps a single Agora RTM client that carries peer-to-peer chat messages and video call
 * invitations for the app. init stores the Context, creates the client and registers the call
 * event listener. login, logout and autoLogin drive the connection, and the last reported
 * connection state is cached for isOnline and sendMessage. Incoming peer messages are parsed from
 * JSON into stored chat records and app-wide broadcasts. Incoming invitations are either refused
 * while busy or open the video call screen, fetching the caller's profile first when the
 * invitation content does not carry it. The current incoming and outgoing invitations are kept in
 * fields so that later accept, refuse and cancel calls can match them by channel and peer id.
 */
package com.weltatra.yizhiliao.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonSyntaxException;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.videocall.RemoteVideoCallActy;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.LiveWarnMessage;
import com.weltatra.yizhiliao.entity.Message;
import com.weltatra.yizhiliao.entity.MessageBase;
import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.listener.call.RemoteCancelListener;
import com.weltatra.yizhiliao.model.RTMTokenModel;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.BlockManager;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmFileMessage;
import io.agora.rtm.RtmImageMessage;
import io.agora.rtm.RtmMediaOperationProgress;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import io.rong.imlib.RongIMClient;

import java.util.Map;

/**
 * Process-wide singleton whose fields are shared between SDK callbacks, HTTP callbacks and the
 * callers that set listeners, handlers and invitations.
 */
public class CallManager {

    /**
     * Created when the class loads, so getInstance hands this same object to every caller.
     */
    private static CallManager instance = new CallManager();
    private Context context;
    private RtmClient rtmClient;
    /**
     * Read from preferences under "AGORA_APPID" only when the client is first created; it is
     * static, so it is shared rather than held per instance.
     */
    private static String appId = "";
    /**
     * Incoming invitation currently being handled; set in onRemoteInvitationReceived and cleared
     * by acceptInvitation or refuseInvitation once both ids match.
     */
    private RemoteInvitation remoteInvitation;
    /**
     * Last outgoing invitation created by sendInvitation; cancelInvitation matches against it and
     * then clears it.
     */
    private LocalInvitation localInvitation;
    /**
     * Last state from onConnectionStateChanged, or 5 after a successful logout; it starts at 0, so
     * isOnline is false and autoLogin is allowed before any report arrives.
     */
    private int connectionState;
    public CallStateListener callStateListener;
    /**
     * Receives message 100 with the callee id when a local invitation is accepted, and message 101
     * with no payload when an invitation is refused.
     */
    private Handler handler;
    public RemoteCancelListener listener;
    /**
     * True while the profile lookup in fetchBroadcasterAndCall is outstanding; isInCall counts
     * that as busy, so a second invitation arriving meanwhile is refused.
     */
    private static boolean callPending = false;

    public static CallManager getInstance() {
        if (instance == null) {
            instance = new CallManager();
        }
        return instance;
    }

    /**
     * Creates the client only once; later calls do nothing while it exists. If createInstance
     * throws, the stack trace is printed and rtmClient stays null, so initCallListener, login,
     * logout and sendInvitation all become no-ops.
     */
    private void initRtmClient() {
        if (rtmClient == null) {
            LogUtils.logDefault("声网登陆 初始化");
            appId = ConfigPreferences.getInstance().getUserString("AGORA_APPID");
            try {
                rtmClient = RtmClient.createInstance(context, appId, new RtmClientListener() {
                    @Override
                    public void onConnectionStateChanged(int state, int reason) {
                        // The state is stored before the switch, so every branch already sees it;
                        // the switch itself adds only logging for states 3 and 5.
                        connectionState = state;
                        LogUtils.logDefault("声网登陆 " + state);
                        switch (state) {
                            case 1:
                                break;
                            case 2:
                                connectionState = state;
                                break;
                            case 3:
                                LogUtils.logDefault("声网登陆成功");
                                break;
                            case 4:
                                connectionState = state;
                                break;
                            case 5:
                                LogUtils.logDefault("Agora 被踢出");
                                connectionState = state;
                                break;
                            default:
                                connectionState = state;
                                break;
                        }
                    }

                    @Override
                    public void onMessageReceived(RtmMessage message, String peerId) {
                        LogUtils.logDebug("agora", "onMessageInstantReceive-->" + message.getText() + "===>" + peerId);
                        try {
                            // The same text is parsed twice. A Message with a nested body takes
                            // priority, and the warning branch is checked only when there is no
                            // such body.
                            Message message1 = JsonUtils.fromJson3(message.getText(), Message.class);
                            LiveWarnMessage warnMessage = JsonUtils.fromJson3(message.getText(), LiveWarnMessage.class);
                            if (message1 != null && message1.getMessage() != null) {
                                MessageBase message2 = message1.getMessage();
                                // Messages with a body from a blocked peer are dropped before any
                                // event or chat handling; warning messages are not checked against
                                // the block list.
                                if (BlockManager.getInstance().isBlocked(peerId)) {
                                    return;
                                }
                                String messageID = message2.getMessageID();
                                // A message ID of "-1" routes the message as an event that is
                                // never stored as chat. "call-end" sends the "no_enouth_money"
                                // broadcast, and "gift" forwards its content through
                                // "gift_broadcast"; other events are ignored.
                                if (messageID.equals("-1")) {
                                    String event = message2.getEvent();
                                    if (event == null) return;
                                    if (event.equals("call-end")) {
                                        Intent intent = new Intent();
                                        intent.setAction("no_enouth_money");
                                        context.sendBroadcast(intent);
                                    } else if (event.equals("gift")) {
                                        // A gift whose request is "-1" is skipped here while the
                                        // room IM client reports CONNECTED; otherwise it falls
                                        // through to the gift broadcast below.
                                        if (message2.getRequest() != null && message2.getRequest().equals("-1")) {
                                            if (LiveKit.roomImClient.getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                                return;
                                            }
                                        }
                                        String content = message2.getContent();
                                        Intent intent = new Intent();
                                        intent.putExtra("intend_data", content);
                                        intent.setAction("gift_broadcast");
                                        context.sendBroadcast(intent);
                                    }
                                } else {
                                    // For ordinary message IDs the request value selects the
                                    // handling: null means a chat message, "-3" a gift record, and
                                    // "-4" a system text. Any other value is ignored.
                                    String request = message2.getRequest();
                                    if (request == null) {
                                        MessageController.saveAndSend(peerId, message2, 0, false);
                                        Intent intent = new Intent();
                                        intent.setAction("receive_message");
                                        context.sendBroadcast(intent);
                                        // The main activity broadcast is skipped when the sender
                                        // equals CommonUtils.account, while "receive_message" goes
                                        // out in either case.
                                        if (!CommonUtils.account.equals(peerId)) {
                                            Intent intent1 = new Intent();
                                            intent1.setAction("main_activity_receive");
                                            context.sendBroadcast(intent1);
                                        }
                                    } else if (request.equals("-3")) {
                                        String event = message2.getEvent();
                                        if (event == null) {
                                            return;
                                        }
                                        if (event.equals("gift")) {
                                            // The image defaults to an empty string when absent;
                                            // isEmpty on its own would already reject both null
                                            // and empty values.
                                            String image = "";
                                            if (message2.getImage() != null && !TextUtils.isEmpty(message2.getImage())) {
                                                image = message2.getImage();
                                            }
                                            // Stores the gift as an image message whose text is
                                            // recv_gift_message formatted with the gift content,
                                            // and keeps the sender's message ID.
                                            MessageController.saveAndSend(peerId, MessageController.createImageMessageWithUrl(context.getString(R.string.recv_gift_message, message2.getContent()), image, message2.getMessageID()), 0, false);
                                        }
                                        if (!CommonUtils.account.equals(peerId)) {
                                            Intent intent2 = new Intent();
                                            intent2.setAction("main_activity_receive");
                                            context.sendBroadcast(intent2);
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction("receive_message");
                                        context.sendBroadcast(intent);
                                    } else if (request.equals("-4")) {
                                        // Appends the system_push suffix to the content and saves
                                        // it as already read; unlike the other cases, no broadcast
                                        // is sent.
                                        MessageController.saveTextAsRead(message2.getContent() + context.getResources().getString(R.string.system_push), peerId);
                                    }
                                }
                            } else if (warnMessage != null && warnMessage.getPush() != null && (warnMessage.getPush().getType() == 100 || warnMessage.getPush().getType() == 101)) {
                                Intent intent = new Intent();
                                intent.setAction("warn_video");
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("Object_data", warnMessage);
                                intent.putExtras(bundle);
                                context.sendBroadcast(intent);
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onImageMessageReceivedFromPeer(RtmImageMessage rtmImageMessage, String s) {

                    }

                    @Override
                    public void onFileMessageReceivedFromPeer(RtmFileMessage rtmFileMessage, String s) {

                    }

                    @Override
                    public void onMediaUploadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                    }

                    @Override
                    public void onMediaDownloadingProgress(RtmMediaOperationProgress rtmMediaOperationProgress, long l) {

                    }

                    @Override
                    public void onTokenExpired() {
                        // Fetches a fresh token over HTTP. On success it is saved under
                        // "RTMtoken", the key autoLogin reads, and then passed to renewToken.
                        // Failures are ignored.
                        UserApi.getInstance().get(ApiUrls.urlFor(ApiUrls.rtmTokenApi), null, new HttpCallback() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.logDebug("zzzz重新获取rtmtoken", "received");
                                RTMTokenModel rtmTokenModel = JsonUtils.fromJson3(result, RTMTokenModel.class);
                                if (rtmTokenModel != null && rtmTokenModel.getData() != null && rtmTokenModel.getData().getToken() != null) {
                                    LogUtils.logDefault("zzzz重新获取rtmtoken");
                                    ConfigPreferences.getInstance().putString("RTMtoken", rtmTokenModel.getData().getToken());
                                    if (rtmClient != null) {
                                        rtmClient.renewToken(rtmTokenModel.getData().getToken() , null);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Map<String, ?> error) {
                            }
                        });
                    }

                    @Override
                    public void onPeersOnlineStatusChanged(Map<String, Integer> map) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Must run after initRtmClient; when client creation failed it returns without registering
     * anything. Calling it again replaces the listener through setEventListener.
     */
    private void initCallListener() {
        if (rtmClient == null) {
            return;
        }
        rtmClient.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation localInvitation) {

            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation localInvitation, String response) {
                LogUtils.logDebug("agora", "--onInviteAcceptedByPeer->>");
                // The handler may have been removed by clearHandler, in which case an acceptance
                // is silently dropped; message 100 carries the callee id in obj.
                if (handler != null) {
                    android.os.Message message = handler.obtainMessage(100);
                    message.obj = localInvitation.getCalleeId();
                    message.sendToTarget();
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation localInvitation, String response) {
                try {
                    LogUtils.logDebug("agro", "onLocalInvitationRefused");
                    if (handler != null) {
                        // Sends the same payload-free message 101 as onRemoteInvitationRefused, so
                        // the handler cannot tell which side's invitation was refused.
                        android.os.Message msg = handler.obtainMessage(101);
                        msg.sendToTarget();
                    } else {
                        LogUtils.logDebug("agro", "-->>>+ 为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation localInvitation) {

            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation localInvitation, int i) {

            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation) {
                LogUtils.logDebug("agora", "我已经收到呼叫了------》》》》" + invitation.toString());
                // While busy the invitation is refused at once without being stored, so the
                // invitation already held stays in place.
                if (isInCall()) {
                    rtmClient.getRtmCallManager().refuseRemoteInvitation(invitation, null);
                    return;
                }
                // Stored after the busy check and before the block check. acceptInvitation and
                // refuseInvitation later match against this field.
                remoteInvitation = invitation;
                // For a blocked caller nothing further happens here: no screen opens, and the
                // invitation is neither accepted nor refused.
                if (BlockManager.getInstance().isBlocked(invitation.getCallerId())) {
                    return;
                }
                // The content is used directly only when it parses to a Broadcaster whose uid
                // matches the caller. For example, uid 123 invited by caller "123" matches because
                // String.valueOf(123) is "123"; uid 124 or unparsable content falls back to the
                // lookup.
                if (!TextUtils.isEmpty(invitation.getContent())) {
                    Broadcaster broadcaster = JsonUtils.fromJson3(invitation.getContent(), Broadcaster.class);
                    if (broadcaster != null && broadcaster.getUid() != null
                            && String.valueOf(broadcaster.getUid()).equals(invitation.getCallerId())) {
                        LogUtils.logDebug("agora", "2");
                        startVideoCall(invitation.getChannelId(), broadcaster);
                        return;
                    }
                }
                fetchBroadcasterAndCall(invitation.getCallerId(), invitation.getChannelId());
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation remoteInvitation) {

            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation remoteInvitation) {
                try {
                    if (handler != null) {
                        android.os.Message msg = handler.obtainMessage(101);
                        msg.sendToTarget();
                    } else {
                        LogUtils.logDebug("agro", "-->>>+ 为空");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation remoteInvitation) {
                // Forwards the cancellation with channel and caller ids; this requires setListener
                // to have been called before invitations arrive.
                listener.onRemoteInvitationCanceled(remoteInvitation.getChannelId(), remoteInvitation.getCallerId());
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation remoteInvitation, int i) {

            }
        });
    }

    /**
     * Busy while a caller lookup is pending or while AppInfo reports the video call screen in the
     * foreground.
     */
    private boolean isInCall() {
        if (callPending) return true;
        if (AppInfo.isVideoCallForeground()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Once the handler is cleared, refusals are only logged and acceptances are dropped until
     * setHandler is called again.
     */
    public void clearHandler() {
        if (handler != null) {
            handler = null;
        }
    }

    /**
     * Reads uid and token from preferences under "my_userid" and "RTMtoken"; when no client
     * exists, login does nothing.
     */
    public void autoLogin() {
        // state 5 is set after a logout or when kicked out; no automatic re-login then
        if (connectionState != 5) {
            String uid = ConfigPreferences.getInstance().getUserString("my_userid");
            String token = ConfigPreferences.getInstance().getUserString("RTMtoken");
            getInstance().login(uid, token);
        }
    }

    /**
     * Once cleared, login and logout results are no longer reported to anyone.
     */
    public void clearCallStateListener() {
        if (callStateListener != null) {
            callStateListener = null;
        }
    }

    /**
     * Marks a call as pending and asks the server to lock the caller. A reply with result 0 opens
     * the call screen with the returned data; any other reply or a failure only clears the flag,
     * leaving the stored invitation unanswered.
     */
    private void fetchBroadcasterAndCall(String callerId, String channelId) {
        callPending = true;
        UserApi.getInstance()
                .lockUser(callerId, new HttpCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // The flag is cleared before parsing, so a parse problem cannot leave
                        // later invitations refused as busy.
                        callPending = false;
                        Log.e("zzz", "onSuccess: ");
                        BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3(result, BroadcasterInfoResult.class);
                        if (broadcasterInfoResult != null && broadcasterInfoResult.getResult() == 0) {
                            LogUtils.logDebug("主播信息：", result);
                            startVideoCall(channelId, broadcasterInfoResult.getData());
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> error) {
                        Log.e("111", "onSuccess: ");
                        callPending = false;
                    }
                });
    }


    /**
     * Setting state 5 on success stops autoLogin from reconnecting until onConnectionStateChanged
     * reports a different state.
     */
    public void logout() {
        if (rtmClient != null) {
            rtmClient.logout(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    connectionState = 5;
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    // The listener is copied to a local first, so a concurrent clear between the
                    // null check and the call cannot cause a null dereference.
                    CallStateListener listener = callStateListener;
                    if (listener != null) {
                        listener.onLogoutFailed(errorInfo.getErrorCode());
                    }
                }
            });
        }
    }

    /**
     * The SDK takes the token before the uid. Success and failure go only to callStateListener,
     * while connection changes arrive separately through onConnectionStateChanged.
     */
    public void login(final String uid, final String token) {
        if (rtmClient != null) {
            rtmClient.login(token , uid, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    CallStateListener listener = callStateListener;
                    if (listener != null) {
                        listener.onLoginSuccess(uid, token);
                    }
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    CallStateListener listener = callStateListener;
                    if (listener != null) {
                        listener.onLoginFailed(errorInfo.getErrorCode());
                    }
                }
            });
        }
    }

    /**
     * Records tagged "tag_chat_robot" are left untouched. Other records get sendState 0 and
     * readState 1, are broadcast with state 0, and are then written back.
     */
    private void markMessageSent(String messageId) {
        ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(messageId);
        if (chatRecord != null) {
            String extra = chatRecord.getExtra();
            if (extra != null && extra.equals("tag_chat_robot")) {
                return;
            }
            chatRecord.setSendState(0);
            chatRecord.setReadState(1);
            Intent intent = new Intent();
            intent.setAction("send_message_OUT");
            intent.putExtra("uid", chatRecord.getUid());
            intent.putExtra("msgid", chatRecord.getMessageID());
            intent.putExtra("state", 0);
            context.sendBroadcast(intent);
            ChatRecordDao.getInstance().updateRecord(chatRecord);
        }
    }

    /**
     * Acts only when a stored invitation matches both the channel and the caller; otherwise,
     * including when none is stored, it does nothing.
     */
    public void refuseInvitation(String channelId, String getCallerId) {
        LogUtils.logDebug("agro", "onLocalInvitationRefused");
        if (remoteInvitation != null) {
            LogUtils.logDebug("agro", "getChannelId" + remoteInvitation.getChannelId());
            LogUtils.logDebug("agro", "getCallerId" + remoteInvitation.getCallerId());
            LogUtils.logDebug("agro", "getCallerId" + channelId + "||" + getCallerId);
            if (remoteInvitation.getChannelId().equals(channelId)
                    && remoteInvitation.getCallerId().equals(getCallerId)) {
                LogUtils.logDebug("agro", "onLocalInvitationRefused2");
                rtmClient.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
                remoteInvitation = null;
            }
        }

    }

    /**
     * Treats connection state 3 as online; every other cached state, including the initial 0 and
     * the post-logout 5, counts as offline.
     */
    public boolean isOnline() {
        return connectionState == 3;
    }

    /**
     * Only one handler is kept; setting a new one replaces the previous one.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setCallStateListener(CallStateListener callStateListener) {
        this.callStateListener = callStateListener;
    }

    public void setListener(RemoteCancelListener listener) {
        this.listener = listener;
    }

    /**
     * The context must be set first because client creation and every broadcast use it. A second
     * call keeps the existing client but swaps the context and re-registers the call listener.
     */
    public void init(Context context) {
        this.context = context;
        initRtmClient();
        initCallListener();
    }

    /**
     * When offline, a reconnect is started and the message is marked failed at once, with no retry
     * once the login finishes.
     */
    public void sendMessage(String peerId, final String message, final String messageId) {
        LogUtils.logVerbose("agora", "融云消息发送 sendMessage--> isonline" + isOnline() + "|msgid:" + messageId + "|message:" + message);
        if (isOnline()) {
            RtmMessage rtmMessage = rtmClient.createMessage();
            rtmMessage.setText(message);
            SendMessageOptions option = new SendMessageOptions();
            // Both historical and offline storage are switched off for this message.
            option.enableHistoricalMessaging = false;
            option.enableOfflineMessaging = false;
            rtmClient.sendMessageToPeer(peerId, rtmMessage, option, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    LogUtils.logVerbose("agora", "消息发送成功 onMessageSendSuccess-->" + messageId);
                    markMessageSent(messageId);
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    String msg = errorInfo.getErrorCode() + "|" + errorInfo.getErrorDescription();
                    LogUtils.logVerbose("agora", " 消息发送失败 onMessageSendError-->" + msg + " |messageId" + messageId);
                    int errorCode = errorInfo.getErrorCode();
                    // Error codes 3 and 4 are treated as delivered; every other code marks the
                    // message failed.
                    if (errorCode == 3 || errorCode == 4) {
                        markMessageSent(messageId);
                    } else {
                        markMessageFailed(messageId);
                    }
                }
            });
        } else {
            autoLogin();
            markMessageFailed(messageId);
        }
    }

    /**
     * Cancels only when the stored outgoing invitation matches both the channel and the callee,
     * and then forgets it.
     */
    public void cancelInvitation(String channelId, String getCalleeId) {
        if (localInvitation != null && localInvitation.getChannelId().equals(channelId)
                && localInvitation.getCalleeId().equals(getCalleeId)) {
            rtmClient.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
            localInvitation = null;
        }
    }

    /**
     * A record already at sendState 0 is never downgraded, so a late failure cannot undo a
     * success. Unlike markMessageSent, robot-tagged records are not excluded here.
     */
    private void markMessageFailed(String messageId) {
        ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(messageId);
        if (chatRecord != null && chatRecord.getSendState() != 0) {
            chatRecord.setSendState(1);
            ChatRecordDao.getInstance().updateRecord(chatRecord);
            // The database update always happens, but the status broadcast is skipped when
            // CommonUtils.account is empty.
            if (!CommonUtils.account.equals("")) {
                Intent intent2 = new Intent();
                intent2.setAction("send_message_OUT");
                intent2.putExtra("uid", chatRecord.getUid());
                intent2.putExtra("msgid", chatRecord.getMessageID());
                intent2.putExtra("state", 1);
                context.sendBroadcast(intent2);
            }
        }
    }

    /**
     * Replaces any stored outgoing invitation. The content and channel are set before sending, the
     * callback reports only the send result, and acceptance arrives later through handler message
     * 100.
     */
    public void sendInvitation(String channelId, String peerId, String content, ResultCallback<Void> callback) {
        if (rtmClient != null) {
            localInvitation = rtmClient.getRtmCallManager().createLocalInvitation(peerId);
            localInvitation.setContent(content);
            localInvitation.setChannelId(channelId);
            rtmClient.getRtmCallManager().sendLocalInvitation(localInvitation, callback);
        }
    }

    /**
     * Accepts only when the stored incoming invitation matches both the channel and the caller,
     * then clears it so it cannot be answered twice.
     */
    public void acceptInvitation(String channelId, String callerId) {
        LogUtils.logDebug("abc", "接听电话");
        if (remoteInvitation != null && remoteInvitation.getChannelId().equals(channelId)
                && remoteInvitation.getCallerId().equals(callerId)) {
            rtmClient.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, null);
            remoteInvitation = null;
        }
    }

    /**
     * NEW_TASK is required because the stored Context need not be an Activity. The screen receives
     * the channel, the broadcaster uid as "accountId", and the whole broadcaster under
     * "Object_data".
     */
    private void startVideoCall(final String channelId, Broadcaster broadcaster) {
        Intent intent = new Intent(context, RemoteVideoCallActy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("channel", channelId);
        intent.putExtra("accountId", broadcaster.getUid());
        Bundle bundle = new Bundle();
        bundle.putSerializable("Object_data", broadcaster);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
