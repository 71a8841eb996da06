/*
 * Wraps the RongCloud IM client. init registers the app's message classes and installs a receive
 * listener. That listener drops messages from reported or blocked senders, saves the rest as local
 * chat records through MessageController, and tells every registered Handler by posting an
 * android.os.Message whose what field is one of the integer codes. sendPrivateMessage adds a
 * server prefix, chosen by the stored serverCountry index, to the target id; its callback then
 * finds the matching local record through getMessageId, updates its send state and broadcasts the
 * change. All state is static and shared by every caller, and the callbacks use the Context stored
 * by init, so init must run before messages flow.
 */
package com.weltatra.yizhiliao.rongcloud;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.cache.VideoVirtualMessageDao;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.MessageBase;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.entity.VideoVirtualMessage;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.model.SystemMsg;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.rongcloud.ui.message.BaseMsgView;
import com.weltatra.yizhiliao.rongcloud.ui.message.CallStatusMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.CallVideoMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.GameMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.GetGiftMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.GiftMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.SystemVoiceMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.TipsMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.VideoMessage;
import com.weltatra.yizhiliao.utils.BlockManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;

public class LiveKit {
    /**
     * The MESSAGE_* and LOGIN_* codes become the what field of the android.os.Message posted to
     * each registered Handler, so receivers switch on these values.
     */
    public static final int MESSAGE_SEND_ERROR = -1;// 发送消息失败
    public static final int MESSAGE_ARRIVED = 0; // 消息到达对方
    public static final int MESSAGE_SENT = 1;
    public static final int MESSAGE_LIKE = 2; // 被点赞
    public static final int MESSAGE_GIFT = 3; // 收到礼物消息
    public static final int MESSAGE_ROOM = 4;
    public static final int MESSAGE_PRIVATE = 5; // 私信
    public static final int MESSAGE_UPDATEINFO = 6; // 更新主播信息
    public static final int MESSAGE_PAY = 7; // 支付成功
    public static final int MESSAGE_VIDEO_GAME = 8;// 玩游戏的消息
    public static final int MESSAGE_GET_GIFT = 9;// 中奖消息
    public static final int MESSAGE_CHECK = 10;// 审核状态
    public static final int LOGIN_Success = 1000; // 登陆融云服务器成功
    public static final int LOGIN_TokenIncorrect = 1002;
    public static final int LOGIN_onError = 1003; // 出错
    /**
     * Indexed by the stored serverCountry, so valid indexes are 0 to 3 and anything else throws
     * ArrayIndexOutOfBoundsException. Each prefix is five characters long, which is the count
     * getFriendId strips back off.
     */
    public static final String[] serverLocal = new String[]{"id-id", "id-id", "ar-sa", "us-oa"};
    public static final String UP_MIC = "UP_MIC"; // 上麦
    public static final String DOWN_MIC = "DOWN_MIC"; // 下麦
    public static final String INTO_ROOM = "INTO_ROOM"; // 进入房间
    public static final String SEND_LIKE = "SEND_LIKE"; // 发送点赞
    public static final String OUT_ROOM = "OUT_ROOM"; // 离开房间
    public static final String SEND_GIFT = "SEND_GIFT"; // 发送礼物
    public static final String GAG_ON = "GAG_ON"; // 开启禁言
    public static final String GAG_OFF = "GAG_OFF"; // 关闭禁言
    private static Context mContext;
    public static int giftNum = 1; // 1 默认送一个礼物
    private static String currentRoomId; // 当前直播房间ID
    /**
     * 60000 ms window: a type 0 call invite is acted on only while the current time is at most one
     * minute past its sentTime.
     */
    private static int CALL_VIDEO_MessageTime = 1000 * 60;// 视频通话邀请的有效时长
    /**
     * Set only by connect(token, callback) and cleared by init and logout; logout uses it to
     * decide whether there is a session to end.
     */
    public static RongIMClient roomImClient;
    private static HashMap<Class<? extends MessageContent>, Class<? extends BaseMsgView>> msgViewMap = new HashMap<Class<? extends MessageContent>, Class<?
            extends BaseMsgView>>();
    private static UserInfo currentUser;
    /**
     * Listeners that receive every event posted by the handleEvent overloads. addEventHandler
     * keeps entries unique, so each handler gets one copy of each event.
     */
    private static ArrayList<Handler> eventHandlerList = new ArrayList<>();

    public static void addEventHandler(Handler eh) {
        // contains uses Handler equality, which is identity unless overridden, so adding the same
        // handler twice leaves one entry.
        if (!eventHandlerList.contains(eh)) eventHandlerList.add(eh);
    }

    /**
     * Makes no server connection; it only posts LOGIN_Success to each registered handler.
     */
    public static void connect(final String token) {

        handleEvent(LOGIN_Success);

    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        // The returned client is kept so that logout can tell a connection was requested.
        roomImClient = RongIMClient.connect(token, callback);
    }

    public static UserInfo getCurrentUser() {
        return currentUser;
    }

    // 去掉服务器前缀（如 id-id）
    private static String getFriendId(String uid) {
        // Only ids that contain a dash and are longer than five characters are cut. For example,
        // "id-id8801" becomes "8801", while "8801" is returned unchanged. A null uid throws
        // NullPointerException on contains.
        if (uid.contains("-") && uid.length() > 5) {
            return uid.substring(5, uid.length());
        }
        return uid;
    }

    /**
     * Builds the local record key as prefix plus a per-type value. messageType 0 means received,
     * so the prefix is the other side's stripped id; any other value uses the own user id.
     * Example: a received TextMessage from "id-id8801" with no 13-character extra and sentTime 42
     * gives "8801_42".
     */
    public static String getMessageId(int messageType, Message message) {
        String prefix = "0";
        if (messageType == 0) {
            if (message.getTargetId() != null) {
                prefix = getFriendId(message.getTargetId()) + "_";
            } else {
                if (message.getContent().getUserInfo() != null) {
                    prefix = getFriendId(message.getContent().getUserInfo().getUserId()) + "_";
                }
            }
        } else {
            // Sent messages are keyed under the own id, which is why the send callbacks call this
            // with 1 to find the record stored before sending.
            prefix = ConfigPreferences.getInstance().getUserId() + "_";
        }

        if (message.getContent().getClass() == TextMessage.class) {
            // A 13-character extra takes the place of the SDK sentTime as the suffix; any other
            // length, or null, falls back to sentTime.
            if (((TextMessage) message.getContent()).getExtra() != null && ((TextMessage) message.getContent()).getExtra().length() == 13) {
                return prefix + ((TextMessage) message.getContent()).getExtra();
            } else {
                return prefix + message.getSentTime();
            }
        } else if (message.getContent().getClass() == GiftMessage.class) {
            return prefix + ((GiftMessage) message.getContent()).getSendTime();
        } else if (message.getContent().getClass() == ImageMessage.class) {
            return prefix + ((ImageMessage) message.getContent()).getExtra();
        } else if (message.getContent().getClass() == SystemVoiceMessage.class) {
            return prefix + ((SystemVoiceMessage) message.getContent()).getExtra();
        } else if (message.getContent().getClass() == VideoMessage.class) {
            return prefix + ((VideoMessage) message.getContent()).getSendTime();
        } else if (message.getContent().getClass() == TipsMessage.class) {
            if (((TipsMessage) message.getContent()).getSendTime() != null) {
                return prefix + ((TipsMessage) message.getContent()).getSendTime();
            } else {
                return prefix + message.getSentTime();
            }
        } else if (message.getContent().getClass() == CallStatusMessage.class) {
            CallStatusMessage statusMessage = (CallStatusMessage) message.getContent();
            if (statusMessage.getSendTime() != null) {
                return prefix + statusMessage.getSendTime();
            } else {
                return prefix + message.getSentTime();
            }
        }

        // Content types with no branch, such as GameMessage, get an empty id with no prefix.
        return "";
    }

    /**
     * Asks the server for the current profile. Only a non-empty response that parses with result 0
     * and non-null data replaces the stored broadcaster and posts MESSAGE_UPDATEINFO with a null
     * obj. Any other response is only logged, or ignored if empty. The reply is asynchronous, so
     * callers continue before the refresh lands.
     */
    private static void getSelfInfo() {

        UserApi.getInstance().getConfig(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LogUtils.logDebug("loginRongCloud", result);
                if (!TextUtils.isEmpty(result)) {
                    BroadcasterInfoResult broadcasterInfoResult = JsonUtils.fromJson3(result, BroadcasterInfoResult.class);
                    if (broadcasterInfoResult != null && broadcasterInfoResult.getResult() == 0 && broadcasterInfoResult.getData() != null) {
                        LogUtils.logDebug("刷新用户信息", result);
                        MyApplication.setBroadcaster(broadcasterInfoResult.getData());
                        handleEvent(MESSAGE_UPDATEINFO, null);

                    } else {
                        LogUtils.logDebug("loginRongCloud", "解析失败");
                    }
                }
            }
        });

    }

    public static String getUidprefix() {
        // A missing key reads as 0, which selects the first prefix.
        int serverCountry = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
        String uidPrefix = serverLocal[serverCountry];
        return uidPrefix;
    }

    public static void handle() {
        // Lets outside code report a rejected token to the listeners through the
        // LOGIN_TokenIncorrect code.
        handleEvent(LOGIN_TokenIncorrect);
    }

    private static void handleEvent(int message) {
        Handler eh;
        int size = eventHandlerList.size();
        for (int i = 0; i < size; i++) {
            eh = eventHandlerList.get(i);
            // A fresh Message is obtained for each handler because one Message instance cannot be
            // queued to more than one target at once.
            android.os.Message msg = android.os.Message.obtain();
            msg.what = message;
            eh.sendMessage(msg);
        }
    }

    /**
     * Same as the one-argument version, but every handler receives the same obj reference, so
     * receivers should not change it.
     */
    private static void handleEvent(int message, Object obj) {
        Handler eh;
        int size = eventHandlerList.size();
        for (int i = 0; i < size; i++) {
            eh = eventHandlerList.get(i);
            android.os.Message msg = android.os.Message.obtain();
            msg.what = message;
            msg.obj = obj;
            eh.sendMessage(msg);
        }
    }

    public static void init(final Context context) {
        // Clears any earlier client reference so logout does nothing until connect(token,
        // callback) runs again.
        roomImClient = null;
        // The stored context is later used by the listener and the send callbacks for getString
        // and sendBroadcast.
        mContext = context;
        RongIMClient.init(context, "YOUR_RONGCLOUD_APP_KEY");
        // Registration follows RongIMClient.init so the SDK can decode incoming custom content
        // into these classes. A message class left out here would not reach the listener's type
        // checks as that class.
        registerMessageType(VideoMessage.class);
        registerMessageType(TextMessage.class);
        registerMessageType(GiftMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(SystemVoiceMessage.class);
        registerMessageType(CallVideoMessage.class);
        registerMessageType(TipsMessage.class);
        registerMessageType(GameMessage.class);
        registerMessageType(GetGiftMessage.class);
        registerMessageType(CallStatusMessage.class);

        // One static listener handles all incoming messages, for every conversation type.
        RongIMClient.setOnReceiveMessageListener(onReceiveMessageListener);
    }

    /**
     * Variant that also fills arg1 and arg2 for receivers that need two integers besides the code.
     */
    private static void handleEvent(int message, int what, int count, Object obj) {
        Handler eh;
        int size = eventHandlerList.size();
        for (int i = 0; i < size; i++) {
            eh = eventHandlerList.get(i);
            android.os.Message msg = android.os.Message.obtain();
            msg.what = message;
            msg.arg1 = what;
            msg.arg2 = count;
            msg.obj = obj;
            eh.sendMessage(msg);
        }
    }

    public static void logout() {
        // Does nothing when no client reference is held, so it has no effect after init alone.
        // When it does act, it also forgets the current user.
        if (roomImClient != null) {
            RongIMClient.getInstance().logout();
            currentUser = null;
            roomImClient = null;
        }
    }

    public static void registerMessageType(Class<? extends MessageContent> clazz) {
        RongIMClient.registerMessageType(clazz);
    }

    public static void removeEventHandler(Handler eh) {
        // One remove is enough, because addEventHandler never stores duplicates.
        eventHandlerList.remove(eh);
    }

    /**
     * Caches the sender's nickname and portrait under the stripped uid so chats can show them
     * later. A missing portrait URI throws inside the try, the exception is printed, and nothing
     * is saved for that message.
     */
    private static void saveUserinfo(Message message) {
        if (message.getContent().getUserInfo() != null) {
            try {
                SimpleBroadcaster simpleBroadcaster = new SimpleBroadcaster();
                simpleBroadcaster.setUid(getFriendId(message.getContent().getUserInfo().getUserId()));
                simpleBroadcaster.setNickname(message.getContent().getUserInfo().getName());
                simpleBroadcaster.setPortrait(message.getContent().getUserInfo().getPortraitUri().toString());
                SimpleBroadcasterDao.getInstance().saveOrUpdate(simpleBroadcaster);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * uid must be given without a server prefix; for example, with serverCountry 2 and uid "8801"
     * the target becomes "ar-sa8801". The chat record must already be stored under getMessageId(1,
     * message) for the callbacks to update it.
     */
    public static void sendPrivateMessage(String uid, MessageContent msgContent) {
        String targetId = getUidprefix() + uid;
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetId, msgContent, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onError(Message message, RongIMClient.ErrorCode code) {
                LogUtils.logDebug("rongSendMsg", "消息发送失败" + code);
                // The failure state is written only when the stored serverCountry is 0 or 1; for
                // other values a failed send leaves the record as it was.
                int serverCountry = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
                if (serverCountry <= 1) {
                    ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(getMessageId(1, message));
                    if (chatRecord != null) {
                        String extra = chatRecord.getExtra();//会话机器人，不需要本地显示消息失败
                        if (extra != null && extra.equals("tag_chat_robot")) {
                            return;
                        }
                        // sendState 1 marks a failed send and 0 a successful one; readState is set
                        // to 1 in both cases.
                        chatRecord.setSendState(1);
                        chatRecord.setReadState(1);
                        ChatRecordDao.getInstance().updateRecord(chatRecord);
                        Intent broadIntent = new Intent();
                        // Receivers of "send_message_OUT" get uid, msgid and state, enough to find
                        // and redraw that one record.
                        broadIntent.setAction("send_message_OUT");
                        broadIntent.putExtra("uid", chatRecord.getUid());
                        broadIntent.putExtra("msgid", chatRecord.getMessageID());
                        broadIntent.putExtra("state", 1);
                        mContext.sendBroadcast(broadIntent);

                    }
                }


            }

            @Override
            public void onSuccess(Message message) {
                LogUtils.logDebug("rongSendMsg", "消息发送成功" + message.toString());
                // Unlike onError, the success update applies whatever the serverCountry.
                String messageIdToSearch = getMessageId(1, message);
                ChatRecord chatRecord = ChatRecordDao.getInstance().findByMessageId(messageIdToSearch);

                if (chatRecord != null) {
                    String extra = chatRecord.getExtra();//会话机器人，不需要更新本地消息状态
                    if (extra != null && extra.equals("tag_chat_robot")) {
                        return;
                    }
                    chatRecord.setSendState(0);
                    chatRecord.setReadState(1);
                    ChatRecordDao.getInstance().updateRecord(chatRecord);
                    Intent broadIntent = new Intent();
                    broadIntent.setAction("send_message_OUT");
                    broadIntent.putExtra("uid", chatRecord.getUid());
                    broadIntent.putExtra("msgid", chatRecord.getMessageID());
                    broadIntent.putExtra("state", 0);
                    mContext.sendBroadcast(broadIntent);
                }
            }

            @Override
            public void onAttached(Message message) {
                LogUtils.logDebug("rongSendMsg", "消息保存成功");

            }
        });
    }

    public static void setCurrentUser(UserInfo currentUser) {
        LiveKit.currentUser = currentUser;
    }


    /**
     * Sorts each incoming message by conversation type and content class, and returns false on
     * every path.
     */
    private static RongIMClient.OnReceiveMessageListener onReceiveMessageListener = new RongIMClient.OnReceiveMessageListener() {

        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int i) {
            LogUtils.logDebug("rongmsg", "msgtype:0" + message.toString());
            boolean isReturn = false;
            //是举报用户发送的消息直接忽略
            if (ReportUserDao.getInstance().findReport(getFriendId(message.getTargetId())) != null) {
                // All records from a reported user are marked read before the message is dropped,
                // so they stop counting as unread.
                ChatRecordDao.getInstance().markReadByUid(getFriendId(message.getTargetId()));
                return isReturn;
            }

            // Chatroom messages are not stored or forwarded here.
            if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                isReturn = false;
            } else if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {

                if (message.getContent().getClass() == TextMessage.class) {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    LogUtils.logDebug("rongmsg", "融云系统消息" + textMessage.getContent());
                    // System text is expected to be JSON with a contentType. If parsing fails, the
                    // raw text is saved instead, further down.
                    SystemMsg msg = JsonUtils.fromJson3(textMessage.getContent(), SystemMsg.class);

                    //系统内容
                    if (msg != null) {
                        switch (msg.getContentType()) {
                            // Type 10 saves the text, asks for a profile refresh and posts
                            // MESSAGE_CHECK. The refresh is asynchronous, so MESSAGE_UPDATEINFO
                            // arrives after MESSAGE_CHECK.
                            case 10:
                                MessageController.sendTextWithId(msg.getContent(),
                                        getMessageId(0, message), getFriendId(message.getTargetId()));
                                getSelfInfo();
                                handleEvent(MESSAGE_CHECK, message);
                                break;
                            case 11:
                                MessageController.sendTextWithId(msg.getContent(),
                                        getMessageId(0, message), getFriendId(message.getTargetId()));
                                break;
                            // Type 20 posts MESSAGE_PAY with an empty-string obj before the
                            // refresh is requested, so listeners see the payment event first.
                            case 20://支付成功
                                MessageController.sendTextWithId(msg.getContent(),
                                        getMessageId(0, message), getFriendId(message.getTargetId()));
                                handleEvent(MESSAGE_PAY, "");
                                getSelfInfo();
                                break;
                            default:
                                MessageController.sendTextWithId(msg.getContent(),
                                        getMessageId(0, message), getFriendId(message.getTargetId()));
                                break;
                        }
                    } else {
                        MessageController.sendTextWithId(textMessage.getContent(),
                                getMessageId(0, message), getFriendId(message.getTargetId()));
                    }

                }
                // Posted for every system message, including non-text content that was not saved.
                handleEvent(MESSAGE_PRIVATE, message);
            } else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                //是拉黑用户发送的消息不接受也不显示
                if (message.getTargetId() != null && BlockManager.getInstance().isBlocked(getFriendId(message.getTargetId()))) {
                    return isReturn;
                }
                //保存用户信息到本地
                saveUserinfo(message);
                // Stays null for call invites, game and win messages, so MESSAGE_PRIVATE below is
                // posted only when a record was actually saved.
                ChatRecord chatRecord = null;
                if (message.getContent().getClass() == TextMessage.class) {
                    //文本消息
                    TextMessage textMessage = (TextMessage) message.getContent();
                    LogUtils.logDebug("rongmsg", "融云文本消息" + textMessage.getContent());

                    chatRecord = MessageController.sendTextWithId(textMessage.getContent(), getMessageId(0, message),
                            getFriendId(message.getTargetId()));
                } else if (message.getContent().getClass() == GiftMessage.class) {
                    //收到礼物消息
                    GiftMessage textMessage = (GiftMessage) message.getContent();
                    LogUtils.logDebug("rongmsg", "融云礼物消息|" + textMessage.getContent() + "|" + textMessage.getGiftId());
                    // A gift is stored as an image chat message with localized text. The gift
                    // broadcast goes out only if the save returned a record, and it carries the
                    // gift id as a string.
                    String content = mContext.getString(R.string.recv_gift_message,
                            textMessage.getContent());
                    MessageBase messageBase = MessageController.createImageMessageWithUrl(content, textMessage.getImageUrl(), getMessageId(0, message));
                    chatRecord = MessageController.saveAndSend(getFriendId(message.getTargetId()), messageBase, 0, false);
                    if (chatRecord != null) {
                        Intent broadIntent = new Intent();
                        broadIntent.putExtra("intend_data", textMessage.getGiftId() + "");
                        broadIntent.setAction("gift_broadcast");
                        mContext.sendBroadcast(broadIntent);
                    }

                } else if (message.getContent().getClass() == ImageMessage.class) {
                    //收到图片消息
                    ImageMessage imageMessage = (ImageMessage) message.getContent();
                    String messageId = getMessageId(0, message);
                    chatRecord = MessageController.saveImageRecord(imageMessage.getRemoteUri().toString(), messageId,
                            getFriendId(message.getTargetId()));
                } else if (message.getContent().getClass() == SystemVoiceMessage.class) {
                    //收到语音消息
                    SystemVoiceMessage systemVoiceMessage = (SystemVoiceMessage) message.getContent();
                    chatRecord = MessageController.saveVoiceRecord(systemVoiceMessage.getRemoteUrl(),
                            systemVoiceMessage.getDuration(), getMessageId(0, message),
                            getFriendId(message.getTargetId()));

                } else if (message.getContent().getClass() == CallVideoMessage.class) {
                    //收到视频通话消息
                    CallVideoMessage callVideoMessage = (CallVideoMessage) message.getContent();
                    // Type 0 is an invite. It raises an event only if all of these hold: it is at
                    // most 60 s old, the video call screen is not in front, a broadcaster is
                    // loaded with isValid not 1, and do-not-disturb is off. For example, an invite
                    // seen 59000 ms after its sentTime passes the time check, but one seen at
                    // 61000 ms is dropped.
                    if (callVideoMessage.getType() == 0) {

                        if (System.currentTimeMillis() <= message.getSentTime() + CALL_VIDEO_MessageTime
                                && (!AppInfo.isVideoCallForeground()) && MyApplication.getBroadcaster() != null
                                && MyApplication.getBroadcaster().getIsValid() != 1) {
                            if (!MyApplication.getBroadcaster().isDND()) {
                                handleEvent(MESSAGE_PRIVATE, "AIA");
                            }
                        }


                    } else {
                        // Other call types are kept as a VideoVirtualMessage holding the sender,
                        // the own id, the url and the local receive time, rather than as a chat
                        // record.
                        VideoVirtualMessage myNetImMessage = new VideoVirtualMessage();
                        myNetImMessage.setUid(getFriendId(message.getTargetId()));
                        myNetImMessage.setMyUid(ConfigPreferences.getInstance().getUserId());
                        myNetImMessage.setUrl(callVideoMessage.getUrl());
                        myNetImMessage.setReceivedTime(System.currentTimeMillis());
                        VideoVirtualMessageDao.getInstance().saveOrUpdate(myNetImMessage);
                    }

                } else if (message.getContent().getClass() == VideoMessage.class) {
                    //收到短视频消息
                    VideoMessage videoMessage = (VideoMessage) message.getContent();
                    String messageId = getMessageId(0, message);
                    chatRecord = MessageController.saveVideoRecord(videoMessage, messageId,
                            getFriendId(message.getTargetId()));

                } else if (message.getContent().getClass() == TipsMessage.class) {
                    //收到系统提醒消息
                    TipsMessage tipsMessage = (TipsMessage) message.getContent();
                    LogUtils.logDebug("提醒消息", tipsMessage.getContent());

                    chatRecord = MessageController.saveTipsRecord(getMessageId(0, message), getFriendId(message.getTargetId())
                            , tipsMessage.getContent());

                } else if (message.getContent().getClass() == GameMessage.class) {
                    //游戏消息
                    handleEvent(MESSAGE_VIDEO_GAME, message);
                } else if (message.getContent().getClass() == GetGiftMessage.class) {
                    //中奖消息
                    handleEvent(MESSAGE_GET_GIFT, message);
                } else if (message.getContent().getClass() == CallStatusMessage.class) {
                    //视频通话状态
                    CallStatusMessage callStatusMessage = (CallStatusMessage) message.getContent();
                    // Call events are saved with their duration and status, so the chat shows how
                    // the call ended.
                    chatRecord = MessageController.saveCallEvent(getMessageId(0, message), getFriendId(message.getTargetId()),
                            callStatusMessage.getDuration(), callStatusMessage.getCallStatus());
                }

                // Listeners are told only about messages that produced a stored record.
                if (chatRecord != null) {
                    handleEvent(MESSAGE_PRIVATE, message);
                }

            }


            // Always false, since no branch sets isReturn to true.
            return isReturn;
        }
    };


}
