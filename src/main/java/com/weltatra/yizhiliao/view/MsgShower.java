/*
 * Shows a short slide-in banner at the top of a bound activity when a private chat message arrives
 * through LiveKit. bind stores the activity and registers one MsgHandler with LiveKit. The handler
 * drops non-Message payloads, do-not-disturb cases and chat or call screens, then calls
 * createAndStart. createAndStart fills the banner from the message content, animates it in and out
 * over the decor view, and removes it when done. unBind unregisters the handler, and a later bind
 * registers a fresh one.
 */
package com.weltatra.yizhiliao.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.ChatActivity;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.activity.videocall.VideoChatAnchorActivity;
import com.weltatra.yizhiliao.activity.videocall.VirtualVideoCallActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.model.SystemMsg;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.rongcloud.ui.message.GiftMessage;
import com.weltatra.yizhiliao.rongcloud.ui.message.VideoMessage;
import com.weltatra.yizhiliao.utils.ActivityStack;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;

public class MsgShower {

    /**
     * The activity the banner is attached to, and the one compared with the top of the
     * ActivityStack; it is replaced on each bind.
     */
    private Activity activity;
    /**
     * The registered LiveKit handler; it is null before the first bind and after unBind, which is
     * how listenRongMsg knows to register again.
     */
    private MsgHandler msgHandler;

    private static class MsgHandler extends Handler {
        /**
         * The shower is held through a WeakReference, so a handler still registered with LiveKit
         * does not by itself keep the MsgShower and its activity reachable.
         */
        private final WeakReference<MsgShower> showerRef;

        public MsgHandler(MsgShower shower) {
            showerRef = new WeakReference<MsgShower>(shower);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Once the shower has been collected, the message is dropped.
            if (showerRef.get() == null) {
                return;
            }
            MsgShower shower = showerRef.get();
            switch (msg.what) {
                // Only MESSAGE_PRIVATE is handled. LiveKit also posts it with the String "AIA" for a
                // call invite, which shows no banner.
                case LiveKit.MESSAGE_PRIVATE:
                    if (!(msg.obj instanceof Message)) {
                        return;
                    }
                    Message message = (Message) msg.obj;
                    Log.e("rong","msg");
                    Activity temp = shower.getActivity();
                    // Do-not-disturb on the current broadcaster suppresses every banner, before
                    // any screen check.
                    if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().isDND()) {
                        return;
                    }
                    // Only show the banner on the foreground activity and outside chat/call screens
                    if (ActivityStack.getInstance().currentActivity() == temp
                            && !(temp instanceof ChatActivity)
                            && !(temp instanceof CallingChatActivity)
                            && !(temp instanceof VideoChatAnchorActivity)
                            && !(temp instanceof VirtualVideoCallActivity)
                    ){
                        shower.createAndStart(message);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @SuppressLint("InflateParams")
    private void createAndStart(final Message msg) {
        // The banner is inflated without a parent and attached to the window root only after its
        // content type has been accepted.
        final View view = LayoutInflater.from(activity).inflate(R.layout.view_top_msg, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_top_content);
        ImageView ivPerson = (ImageView) view.findViewById(R.id.iv_top_person);
        TextView tvPerson = (TextView) view.findViewById(R.id.tv_top_person);
        // System messages carry a JSON body in a TextMessage, parsed into SystemMsg; the official
        // name and icon are set only when it has content.
        if (msg.getConversationType() == Conversation.ConversationType.SYSTEM) {
            SystemMsg systemMsg = JsonUtils.fromJson3(((TextMessage) msg.getContent()).getContent(), SystemMsg.class);
            if (systemMsg != null&&systemMsg.getContent()!=null) {
                tvContent.setText(systemMsg.getContent());
                tvPerson.setText(R.string.official_message);
                ivPerson.setImageResource(R.mipmap.systemmsg_icon);
            }
        } else {
            // Classes are compared exactly, so subclasses of these message types do not match and
            // fall through to the final return.
            if (msg.getContent().getClass() == TextMessage.class) {
                TextMessage textMessage = (TextMessage) msg.getContent();
                tvContent.setText(textMessage.getContent());
                if (textMessage.getUserInfo() != null) {
                    tvPerson.setText(textMessage.getUserInfo().getName());
                    String img = textMessage.getUserInfo().getPortraitUri() != null ? textMessage.getUserInfo().getPortraitUri().toString() : null;
                    if (!TextUtils.isEmpty(img))
                        GlideUtils.loadIfNotEmpty(img, ivPerson);
                }
            } else if (msg.getContent().getClass() == GiftMessage.class) {
                MessageContent giftMessage = ((GiftMessage) msg.getContent());
                // Gift, image and video messages share the msg_gift format string, filled with a
                // literal word naming the kind.
                tvContent.setText(activity.getString(R.string.msg_gift, "gift"));
                if (giftMessage.getUserInfo() != null) {
                    tvPerson.setText(giftMessage.getUserInfo().getName());
                    String img = giftMessage.getUserInfo().getPortraitUri() != null ? giftMessage.getUserInfo().getPortraitUri().toString() : null;
                    if (!TextUtils.isEmpty(img))
                        GlideUtils.loadIfNotEmpty(img, ivPerson);
                }
            } else if (msg.getContent().getClass() == ImageMessage.class) {
                MessageContent imageMessage = ((ImageMessage) msg.getContent());
                tvContent.setText(activity.getString(R.string.msg_gift, "image"));
                if (imageMessage.getUserInfo() != null) {
                    tvPerson.setText(imageMessage.getUserInfo().getName());
                    String img = imageMessage.getUserInfo().getPortraitUri() != null ? imageMessage.getUserInfo().getPortraitUri().toString() : null;
                    if (!TextUtils.isEmpty(img))
                        GlideUtils.loadIfNotEmpty(img, ivPerson);
                }
            } else if (msg.getContent().getClass() == VideoMessage.class) {
                MessageContent videoMessage = ((VideoMessage) msg.getContent());
                tvContent.setText(activity.getString(R.string.msg_gift, "video"));
                if (videoMessage.getUserInfo() != null) {
                    tvPerson.setText(videoMessage.getUserInfo().getName());
                    String img = videoMessage.getUserInfo().getPortraitUri() != null ? videoMessage.getUserInfo().getPortraitUri().toString() : null;
                    if (!TextUtils.isEmpty(img))
                        GlideUtils.loadIfNotEmpty(img, ivPerson);
                }
            } else {
                // Any other content type returns before a view is added, so no banner appears.
                return;
            }
        }
        // Both animators move the banner on translationY between 0 and -80dp converted to pixels,
        // so when hidden it sits 80dp above its laid-out spot.
        ObjectAnimator animUp = ObjectAnimator.ofFloat(view, "translationY", 0.0F, -DensityUtils.dp2px(activity, 80.0F));
        animUp.setDuration(500);
        ObjectAnimator animDown = ObjectAnimator.ofFloat(view, "translationY", -DensityUtils.dp2px(activity, 80.0F), 0.0F);
        animDown.setDuration(500);

        AnimatorSet as = new AnimatorSet();
        // animUp waits for both animDown (500 ms) and a 3000 ms delay, which start together. The
        // banner slides in, stays until 3000 ms, then slides up and finishes at about 3500 ms.
        as.play(animUp).after(animDown).after(3000);
        as.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // On end the banner is removed from the same root it was added to, so each message
                // leaves no view behind.
                super.onAnimationEnd(animation);
                ((ViewGroup) activity.getWindow().getDecorView().getRootView()).removeView(view);
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView().getRootView()).addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The view is added to the window root, full width with wrapped height, before the
        // animation starts.
        as.start();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target id with its first five characters removed serves as the user id, both
                // to mark the chat read and as the ChatActivity extra "intend_data".
                ChatRecordDao.getInstance().markReadByUid(msg.getTargetId().substring(5));
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("intend_data", msg.getTargetId().substring(5));
                activity.startActivity(intent);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    private void listenRongMsg() {
        // This guard keeps repeated bind calls from registering more than one handler.
        if (msgHandler == null) {
            msgHandler = new MsgHandler(this);
            LiveKit.addEventHandler(msgHandler);
        }
    }

    /**
     * Returns this, so creation and binding can be chained.
     */
    public MsgShower bind(Activity activity) {
        this.activity = activity;
        listenRongMsg();
        return this;
    }

    public void unBind() {
        // Removes the handler and clears the field; the activity reference stays until the next
        // bind.
        LiveKit.removeEventHandler(msgHandler);
        msgHandler = null;
    }
}
