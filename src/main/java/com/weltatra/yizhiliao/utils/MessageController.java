/*
 * Builds chat messages as MessageBase objects, stores them as ChatRecord rows through
 * ChatRecordDao, and optionally pushes them to RongCloud as typed message contents. Callers obtain
 * a MessageBase from createMessage or createMessageWithExtra, which gives it an id and a time.
 * They then call saveAndSend, which persists it via buildChatRecord and delivers it via
 * sendToRongCloud. The integer type code chosen at creation drives the switches in buildMessage,
 * buildChatRecord and sendToRongCloud, so a code must be handled consistently in all three. Ids
 * made locally look like "<stored my_userid>_<millis>", and createMessageWithExtra reads the time
 * back from the part after the last underscore.
 */
package com.weltatra.yizhiliao.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.ExtraEntity;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.entity.Message;
import com.weltatra.yizhiliao.entity.MessageBase;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.rongcloud.ui.message.CallStatusMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.GameMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.GetGiftMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.GiftMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.TipsMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.VideoMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * 消息控制器
 */
public class MessageController {

    public static void sendImageMessage(String toId, String imagePath,
                                        String imageUrl, String content) {
        // The id is the file name between the last "/" and the last "_": "/cache/42_1700_big.jpg"
        // gives "42_1700", whose tail 1700 becomes the message time. The path needs an underscore
        // after its last slash, or substring throws.
        String messageId = imagePath.substring(imagePath.lastIndexOf("/") + 1,
                imagePath.lastIndexOf("_"));

        MessageBase base = MessageController.createMessageWithExtra(
                2, imageUrl, messageId);
        // The record is built and saved before setContent replaces the image URL held in content,
        // so only the later RongCloud send sees the new content.
        MessageController.sendMessage(toId, base, false);
        base.setContent(content);
        MessageController.sendToRongCloud(toId, base);
    }

    public static void recordCallStatus(String toId, String content,
                                        int callStatus, boolean toRongCloud) {

        // The call status is kept as a string event. Chat type 0 stores it as an incoming-style
        // record and skips it when a row with id "<toId>_<time>" already exists.
        MessageBase base = MessageController.createMessage(
                18, content);
        base.setContent(content);
        base.setEvent(callStatus + "");
        MessageController.saveAndSend(toId, base,
                0, toRongCloud);
    }

    /**
     * Chat type 1 saves a record with read state 1 and send state 2, then sends it unless the
     * digit filter in saveAndSend holds it back.
     */
    public static ChatRecord sendTextMessage(String toId, String sendMessage) {

        MessageBase base = MessageController.createMessage(1, sendMessage);
        return MessageController.sendMessage(toId, base, true);
    }

    public static ChatRecord sendTextWithId(String content, String msgSnapId, String uid) {
        LogUtils.logDebug("msgId", msgSnapId);
        // An empty snapshot id gets a fresh local id at the current time; otherwise the given id
        // is kept and its time parsed from the suffix. The record is only saved, never sent, and
        // null comes back for a duplicate.
        MessageBase base = TextUtils.isEmpty(msgSnapId) ? MessageController.createMessage(1, content) :
                MessageController.createMessageWithExtra(1, content, msgSnapId);
        return MessageController.saveAndSend(uid, base,
                0, false);

    }

    public static ChatRecord saveTipsRecord(String msgSnapId, String uid, String content) {

        MessageBase base = MessageController.createMessageWithExtra(10, content, msgSnapId);
        return MessageController.saveAndSend(uid, base, 0, false);
    }

    public static ChatRecord saveImageRecord(String imgUrl, String msgSnapId, String uid) {
        MessageBase base = MessageController.createMessageWithExtra(2, imgUrl, msgSnapId);
        return MessageController.saveAndSend(uid, base, 0, false);
    }

    /**
     * Game messages are sent only; no record is stored.
     */
    public static void sendGameMessage(String userId, String content) {
        MessageBase base = MessageController.createMessage(16, content);
        MessageController.sendToRongCloud(userId, base);
    }

    public static ChatRecord saveVoiceRecord(String voiceUrl, int duration, String msgSnapId, String uid) {
        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setUrl(voiceUrl);
        mediaEntity.setDuration(duration);
        MessageBase base = MessageController.createMessageWithExtra(
                4, JsonUtils.toJson2(mediaEntity), msgSnapId);
        return MessageController.saveAndSend(uid, base, 0, false);
    }

    public static void sendTipsMessage(String userId, String tips) {
        MessageBase base = MessageController.createMessage(10, tips);
        MessageController.sendToRongCloud(userId, base);
    }

    public static void saveRobotRecord(String content, String userid, String time) {
        // This bypasses saveAndSend, so there is no duplicate check. The robot tag is written into
        // extra after buildChatRecord, which sets no extra for type 1.
        MessageBase base = MessageController.createMessageWithExtra(1, content, userid + "_" + time);
        ChatRecord chatRecord = buildChatRecord(userid, base, 0);
        chatRecord.setSendState(0);
        chatRecord.setReadState(0);
        chatRecord.setExtra("tag_chat_robot");
        ChatRecordDao.getInstance().saveOrUpdate(chatRecord);
    }

    /***
     * 保存短视频记录
     */
    public static ChatRecord saveVideoRecord(VideoMessage videoMessage, String msgId, String uid) {
        MediaEntity mediaEntity = new MediaEntity();
        mediaEntity.setCover(videoMessage.getCoverImage());
        mediaEntity.setUrl(videoMessage.getLink());
        // parseInt throws NumberFormatException on a non-numeric video id or diamond count. Locked
        // is true only for the exact string "1", and sendToRongCloud maps it back to "1" or "0".
        mediaEntity.setUid(Integer.parseInt(videoMessage.getVideoId()));
        mediaEntity.setLocked(videoMessage.getLocked().equals("1"));
        mediaEntity.setDiamonds(Integer.parseInt(videoMessage.getLockedDiamonds()));

        MessageBase base = MessageController.createMessageWithExtra(
                14, JsonUtils.toJson2(mediaEntity), msgId);

        return MessageController.saveAndSend(uid, base, 0, false);
    }

    public static void sendCallStatus(String toId, String content,
                                      int callStatus, boolean toRongCloud) {

        MessageBase base = MessageController.createMessage(
                18, content);
        base.setContent(content);
        base.setEvent(callStatus + "");
        // Status 4 is stored but not sent, and buildChatRecord also gives a status-4 record read
        // state 1 and send state 0.
        MessageController.sendMessage(toId, base,
                callStatus != 4);
    }

    public static ChatRecord saveCallEvent(String msgId, String uid,
                                           String content, int callStatus) {
        // The time comes from the tail of msgId, and the incoming-style save returns null if
        // "<uid>_<time>" is already stored.
        MessageBase base = MessageController.createMessageWithExtra(
                18, content, msgId);
        base.setEvent(callStatus + "");
        return MessageController.saveAndSend(uid, base,
                0, false);
    }

    public static ChatRecord saveVideoEntityRecord(String remoteUid, MediaEntity entity) {
        MessageBase base = MessageController.createMessage(
                14, JsonUtils.toJson2(entity));
        // Type 14 makes the stored content "[Video]" and keeps the entity JSON in extend. Both the
        // record extra and the VideoMessage later built in sendToRongCloud read it from there.
        return MessageController.sendMessage(remoteUid, base, true);
    }

    /**
     * Goes straight to LiveKit with the current time in milliseconds. Nothing is saved, and
     * sendToRongCloud is not used.
     */
    public static void sendGetGiftMessage(String userId, Gifts gift) {

        GetGiftMessage giftMessage = new GetGiftMessage();
        giftMessage.setGiftId(gift.getUid());
        giftMessage.setGiftName(gift.getName());
        giftMessage.setImageUrl(gift.getIcon());
        giftMessage.setDiamonds(gift.getDiamonds());
        giftMessage.setSendTime(String.valueOf(new Date().getTime()));
        LiveKit.sendPrivateMessage(userId, giftMessage);
    }

    public static void saveTextAsRead(String sendMessage, String bId) {
        //保存文本消息
        MessageBase base = MessageController.createMessage(1, sendMessage);
        // Chat type 1 would leave send state 2; here it is forced to 0 while the record stays
        // read, and nothing is sent.
        ChatRecord chatRecord = buildChatRecord(bId, base, 1);
        chatRecord.setSendState(0);
        chatRecord.setReadState(1);
        ChatRecordDao.getInstance().saveOrUpdate(chatRecord);
    }

    public static void sendImageWithTime(String fromId, String image, String msgId, long time) {
        // The message is built at the given time and only sent; nothing is stored.
        MessageBase base = createUserMessage(2, image, time, msgId);
        MessageController.sendToRongCloud(fromId, base);
    }

    public static void sendMessageWithTime(String fromId, int type, String content, long time) {
        // Only sends; the id is made from the stored user id and the given time.
        MessageBase base = MessageController.createMessageAt(type, content, time);
        MessageController.sendToRongCloud(fromId, base);
    }

    public static ChatRecord sendMessage(String fromId, MessageBase base, boolean toRongCloud) {
        return MessageController.saveAndSend(fromId, base,
                1, toRongCloud);
    }

    /**
     * Synchronized so that, for chat type 0, the duplicate lookup and the save cannot interleave
     * between threads.
     */
    public static synchronized ChatRecord saveAndSend(String mtoId, MessageBase base,
                                                      int type, boolean toRongCloud) {
        String msgId;
        // Only chat type 0 is deduplicated. Uid "42" with time 1700 gives key "42_1700", and an
        // existing row makes the method return null without saving or sending.
        if (type == 0) {
            msgId = mtoId + "_" + base.getTime();
            if (ChatRecordDao.getInstance().findByMessageId(msgId) != null) {
                return null;
            }
        }
        ChatRecord chatRecord = buildChatRecord(mtoId, base, type);
        // The row is written before any send decision, so a filtered or failed send still leaves
        // it stored.
        ChatRecordDao.getInstance().saveOrUpdate(chatRecord);

        if (toRongCloud) {
            // 非管理员发送含8位以上数字的文字消息时只保存不发送
            if (base.getType() == 1 && !ConfigPreferences.getInstance().getUserId().equals("10000") &&
                    Pattern.compile("[0-9]{8,}").matcher(base.getContent().replace(" ", "")).find()) {
                // Spaces are removed before matching, so "1234 5678" counts as eight digits. The
                // earlier saved row is then rewritten with send state 0. An unset user id reads as
                // "" and is filtered like any other id that is not "10000".
                chatRecord.setSendState(0);
                ChatRecordDao.getInstance().saveOrUpdate(chatRecord);
            } else {
                MessageController.sendToRongCloud(mtoId, base);
            }
        }
        return chatRecord;
    }

    /**
     * 创建会话对象
     */
    public static ChatRecord buildChatRecord(String notactId,
                                             MessageBase mesgBase, int type) {
        final String actId = notactId;
        final MessageBase base = mesgBase;
        final int chatType = type;

        // The record keeps the message's own id and time, so its key matches what saveAndSend
        // checks for incoming ids built the same way.
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.setLtime(base.getTime());
        LogUtils.logDebug("dealChatRecord3", base.toString());
        chatRecord.setMessageID(base.getMessageID());

        chatRecord.setUid(actId);
        chatRecord.setMessage(base.getContent());
        chatRecord.setChatType(chatType);
        // Chat type 1 starts read with send state 2; any other chat type starts unread with send
        // state 0.
        if (chatType == 1) {
            chatRecord.setReadState(1);
            chatRecord.setSendState(2);
        } else {
            chatRecord.setReadState(0);
            chatRecord.setSendState(0);
        }
        // Extra is filled with ExtraEntity JSON per message type: the image for 2 and 8, the
        // extend JSON for 14 and 4, the call status for 18, and the type alone for 10. Types such
        // as 1 and 16 leave extra unset.
        switch (base.getType()) {
            case 2:// 图片
                ExtraEntity extraEntity = new ExtraEntity(base.getType(),
                        base.getImage());
                chatRecord.setMessage(base.getImage());
                chatRecord.setExtra(JsonUtils.toJson2(extraEntity));
                break;
            case 14:
                extraEntity = new ExtraEntity(base.getType(),
                        base.getExtend());
                chatRecord.setExtra(JsonUtils.toJson2(extraEntity));
                break;
            case 18:
                chatRecord.setMessage(base.getContent());
                extraEntity = new ExtraEntity(base.getType(),
                        base.getEvent());
                // Status "4" overrides the chat-type defaults, giving a read record with send
                // state 0.
                if ("4".equals(base.getEvent())) {
                    chatRecord.setReadState(1);
                    chatRecord.setSendState(0);
                }
                chatRecord.setExtra(JsonUtils.toJson2(extraEntity));
                break;
            case 8:
                extraEntity = new ExtraEntity(base.getType(),
                        base.getImage());
                chatRecord.setExtra(JsonUtils.toJson2(extraEntity));
                break;
            case 4: {
                extraEntity = new ExtraEntity(base.getType(),
                        base.getExtend());
                chatRecord.setExtra(JsonUtils.toJson2(extraEntity));
                break;
            }
            case 10:
                extraEntity = new ExtraEntity(base.getType());
                chatRecord.setExtra(JsonUtils.toJson2(extraEntity));
                break;
        }
        return chatRecord;
    }

    /**
     * 生成消息对象
     */
    public static MessageBase createMessage(int type, String content) {
        return createMessageAt(type, content, new Date().getTime());
    }

    /**
     * 以消息ID末尾的时间戳生成消息对象
     */
    public static MessageBase createMessageWithExtra(int type, String content,
                                                     String msgId) {
        return createMessageWithParsedId(type, content, msgId, "");
    }

    private static MessageBase createMessageWithParsedId(int type, String content,
                                                         String msgId, String image) {
        try {
            // "42_1700" yields 1700, and an id without an underscore is parsed whole. A
            // non-numeric tail falls back to the current time, but msgId must be non-null, since
            // only NumberFormatException is caught.
            String filtimeStr = msgId.substring(msgId.lastIndexOf("_") + 1);
            long filtime = Long.parseLong(filtimeStr);
            return buildMessage(type, msgId, content, filtime, image);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            long time = new Date().getTime();
            return buildMessage(type, msgId, content, time, image);
        }
    }

    public static MessageBase buildMessage(int type, String msgId, String content, long time, String imageUrl) {
        // Type 2 copies content into image. Types 14 and 4 move content into extend and store a
        // placeholder in content. Type 8 takes image from imageUrl, with event "gift" and request
        // "-3". Other types keep content as given.
        MessageBase base = new MessageBase(msgId, content, time);
        base.setType(type);
        switch (type) {
            case 2:
                base.setImage(content);
                break;
            case 14:
                base.setEvent("video");
                base.setContent("[Video]");
                base.setExtend(content);
                break;
            case 4:
                base.setEvent("voice");
                base.setContent("[Voice]");
                base.setExtend(content);
                break;
            case 8:
                base.setImage(imageUrl);
                base.setEvent("gift");
                base.setRequest("-3");
                break;
        }
        return base;
    }

    public static MessageBase createUserMessage(int type, String content, Long time, String primeUrl) {
        // With no stored user id the prefix is empty, so time 1700 gives "_1700".
        String id = ConfigPreferences.getInstance().getUserString(
                "my_userid")
                + "_" + time;
        LogUtils.logDefault("发送消息，msgID" + id);
        return buildMessage(type, id, content, time, primeUrl);
    }

    public static MessageBase createMessageAt(int type, String content, long time) {
        return createUserMessage(type, content, time, "");
    }

    public static MessageBase createImageMessage(String iconUrl,
                                                 String content, long time) {

        // For type 8, buildMessage puts the fourth argument into image, so iconUrl becomes the
        // content and the content argument becomes the image.
        return createUserMessage(8, iconUrl, time,
                content);

    }

    public static MessageBase createMessageWithExtend(String iconUrl,
                                                      String content, long time, int gifId) {

        MessageBase base = createUserMessage(8, iconUrl,
                time, content);
        // The gift id is kept as a string; sendToRongCloud parses it back with parseInt when
        // building the GiftMessage.
        base.setExtend(String.valueOf(gifId));
        return base;
    }

    public static MessageBase createImageMessageWithUrl(String iconUrl, String content, String uid) {
        // createMessageWithExtra passes an empty image, so image is set afterwards; the time comes
        // from the tail of uid.
        MessageBase base = MessageController.createMessageWithExtra(
                8, iconUrl,
                uid);
        base.setImage(content);
        return base;
    }

    public static MessageBase createGiftMessage(int giftId, long time) {
        // Id "-1" routes this gift through CallManager in sendToRongCloud, whose type-8 branch
        // skips ids of "-1".
        MessageBase base = new MessageBase(
                "-1",
                String.valueOf(giftId), time);
        base.setEvent("gift");
        RongIMClient client = LiveKit.roomImClient;
        // Request "-1" is set only when the room client exists and reports CONNECTED.
        if (client != null
                && (client.getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            base.setRequest("-1");
        }
        return base;
    }

    public static void sendToRongCloud(String uid, MessageBase base) {
        // The flag is set before the Message wrapper is serialized, so the JSON passed to
        // CallManager carries it. The flag depends on the global RongIMClient, not on LiveKit's
        // room client.
        if (RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            base.setIsRongCloud("have");
        }

        Message message = new Message(base);
        String mesgJson = JsonUtils.toJson2(message);
        LogUtils.logDebug("sendMsg", mesgJson);
        // Gifts with id "-1" go to CallManager as JSON. The switch below still runs, but its
        // type-8 branch ignores such ids.
        if (base.getEvent() != null && base.getEvent().equals("gift")
                && base.getMessageID() != null && base.getMessageID().equals("-1")) {
            LogUtils.logDebug("sendMsg", "声网礼物消息" + base.toString());
            CallManager.getInstance().sendMessage(uid, mesgJson, base.getMessageID());
        }
        switch (base.getType()) {
            case 2:
                ImageMessage msg = new ImageMessage();
                msg.setMediaUrl(Uri.parse(base.getImage()));
                msg.setUserInfo(LiveKit.getCurrentUser());
                // Each branch carries the message time as a millisecond string, either in extra or
                // in sendTime.
                msg.setExtra(String.valueOf(base.getTime()));
                LiveKit.sendPrivateMessage(uid, msg);
                break;
            case 1:// 文字
                MessageContent sm = TextMessage.obtain(base.getContent());
                sm.setUserInfo(LiveKit.getCurrentUser());
                sm.setExtra(String.valueOf(base.getTime()));
                LiveKit.sendPrivateMessage(uid, sm);
                break;
            case 10:
                TipsMessage tipsMessage = new TipsMessage();
                tipsMessage.setSendTime(String.valueOf(base.getTime()));
                tipsMessage.setUserInfo(LiveKit.getCurrentUser());
                tipsMessage.setContent(base.getContent());
                // Tips whose text passes the missed-call check also set the video call status
                // flag.
                if (MissedCallChecker.isMissedCall(tipsMessage.getContent())) {
                    LogUtils.logDefault("视频消息");
                    tipsMessage.setSendVideoCallStatus(true);
                }
                LiveKit.sendPrivateMessage(uid, tipsMessage);
                break;
            case 8:
                if (!base.getMessageID().equals("-1")) {
                    GiftMessage giftMessage = new GiftMessage();
                    giftMessage.setContent(base.getContent());
                    giftMessage.setImageUrl(base.getImage());
                    if (base.getExtend() != null) {
                        // A present extend must be numeric, or parseInt throws;
                        // createMessageWithExtend stores the gift id there.
                        giftMessage
                                .setGiftId(Integer.parseInt(base.getExtend()));
                    }
                    giftMessage.setUserInfo(LiveKit.getCurrentUser());
                    giftMessage.setSendTime(String.valueOf(base.getTime()));
                    LiveKit.sendPrivateMessage(uid, giftMessage);
                }
                break;
            case 18:
                CallStatusMessage callStatusMessage = new CallStatusMessage();
                callStatusMessage.setDuration(base.getContent());
                // The event is written from an int call status in the call-status methods, so it
                // parses back; a non-numeric event would throw.
                callStatusMessage.setCallStatus(Integer.parseInt(base.getEvent()));
                callStatusMessage.setSendTime(String.valueOf(base.getTime()));
                callStatusMessage.setUserInfo(LiveKit.getCurrentUser());
                LiveKit.sendPrivateMessage(uid, callStatusMessage);
                break;
            case 14:
                // If the extend JSON yields no entity, no video message is sent.
                MediaEntity mediaEntity = JsonUtils.fromJson3(base.getExtend(), MediaEntity.class);
                if (mediaEntity != null) {
                    VideoMessage videoMessage = new VideoMessage();
                    videoMessage.setContent("[Video]");
                    videoMessage.setUserInfo(LiveKit.getCurrentUser());
                    videoMessage.setCoverImage(mediaEntity.getCover());
                    videoMessage.setLink(mediaEntity.getUrl());
                    videoMessage.setVideoId("" + mediaEntity.getUid());
                    videoMessage.setSendTime(String.valueOf(base.getTime()));
                    videoMessage.setLocked(mediaEntity.isLocked() ? "1" : "0");
                    videoMessage.setLockedDiamonds("" + mediaEntity.getDiamonds());
                    LiveKit.sendPrivateMessage(uid, videoMessage);
                }
                break;
            case 16:
                GameMessage gameMessage = new GameMessage();
                gameMessage.setSendTime(String.valueOf(base.getTime()));
                gameMessage.setContent(base.getContent());
                LiveKit.sendPrivateMessage(uid, gameMessage);
                break;
            // Type 4 voice and any other unlisted type send nothing through RongCloud here.
            default:
                break;
        }
    }

    public static class MissedCallChecker {
        /**
         * Null is never a missed call. The check is a case-sensitive substring match, so "missed
         * call" matches and "Missed call" does not; the second string is checked the same way.
         */
        public static boolean isMissedCall(String content) {
            if (content == null) return false;
            return content.contains("miss") || content.contains("فائت");
        }
    }
}
