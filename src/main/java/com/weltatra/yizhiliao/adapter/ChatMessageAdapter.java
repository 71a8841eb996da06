/*
 * Renders a list of ChatRecord objects in a RecyclerView, using a received row (view type 0) or a
 * sent row (view type 1) according to each record's chat type. Every bind first returns the reused
 * holder to defaults with resetReceived or resetSent. It then picks a layout from the record's
 * extra string: empty, one of two tag strings, or JSON parsed into ExtraEntity, whose message type
 * selects image, voice, gift, description, video or call views. Taps are forwarded by adapter
 * position to an optional ChatItemListener. Received voice bubbles hand playback to
 * VoiceClickListener and VoicePlayCallback, which share a one-element flag and the holder's views.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.ExtraEntity;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.TimeUtil;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and never copied. The caller's list is read on every bind and count, so
     * changes to it show only after the adapter is notified.
     */
    private List<ChatRecord> messages;

    /**
     * Optional and may stay null. Every click handler checks it before calling, so taps do nothing
     * until one is set.
     */
    private ChatItemListener listener;

    public void setListener(ChatItemListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback receives the position captured when the row was last bound, not a value looked
     * up at tap time.
     */
    public interface ChatItemListener {
        void onImageClick(int position);

        void onCallClick(int position);

        void onMediaClick(int position);

        void onResendClick(int i);
    }

    public ChatMessageAdapter(Context context, List<ChatRecord> list) {
        this.messages = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type comes from ChatRecord.getChatType through getItemViewType: 0 inflates the
        // received row and 1 the sent row, and no other value gets a holder.
        if (i == 0) {
            return new ReceivedViewHolder(inflater.inflate(R.layout.row_received_message, viewGroup, false));
        } else if (i == 1) {
            return new SentViewHolder(inflater.inflate(R.layout.row_sent_message, viewGroup, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChatRecord item = messages.get(i);
        // Sent rows by extra: empty means plain text; "tag_chat_msg" means a timestamp plus a
        // description line without the bubble; anything else shows the type views. Every path calls
        // bindSentMessage.
        if (viewHolder instanceof SentViewHolder) {
            SentViewHolder sentViewHolder = (SentViewHolder) viewHolder;
            // Reset comes before any branch, because a recycled holder still carries the
            // visibility, text and listeners of the record it showed last.
            resetSent(sentViewHolder);
            String extra = item.getExtra();
            if (TextUtils.isEmpty(extra)) {
                bindSentMessage(sentViewHolder, i);
            } else {
                LogUtils.logDebug("msgExtra", extra);
                if ("tag_chat_msg".equals(extra)) {
                    // bindSentMessage must run first here because it makes messageLayout visible
                    // and fills the bubble. The lines below then hide the bubble and force the
                    // timestamp on, whatever the gap to the previous record.
                    bindSentMessage(sentViewHolder, i);
                    sentViewHolder.messageLayout.setVisibility(View.GONE);
                    sentViewHolder.timestampText.setVisibility(View.VISIBLE);
                    sentViewHolder.descText.setVisibility(View.VISIBLE);
                    sentViewHolder.timestampText.setText(CommonUtils.formatChatTime(context, item.getLtime()));
                    sentViewHolder.descText.setText(item.getMessage());
                } else {
                    // These two views are turned on before binding. Cases 8 and 18 of
                    // bindSentMessage hide extraText again, while every other type, or a null
                    // parse, leaves both visible.
                    sentViewHolder.extraText.setVisibility(View.VISIBLE);
                    sentViewHolder.typeImage.setVisibility(View.VISIBLE);
                    bindSentMessage(sentViewHolder, i);
                }
            }
        } else if (viewHolder instanceof ReceivedViewHolder) {
            LogUtils.logDebug("entity 接收", item.toString());
            ReceivedViewHolder receivedViewHolder = (ReceivedViewHolder) viewHolder;
            resetReceived(receivedViewHolder);
            String extra2 = item.getExtra();
            // Plain text keeps the default layout from resetReceived, and the early return skips
            // the rest of the method.
            if (TextUtils.isEmpty(extra2)) {
                showReceivedTimestamp(receivedViewHolder, i);
                receivedViewHolder.contentLayout.setVisibility(View.VISIBLE);
                receivedViewHolder.voiceLayout.setVisibility(View.GONE);
                receivedViewHolder.contentText.setText(item.getMessage());
                return;
            } else if (extra2.equals("tag_chat_robot")) {
                showReceivedTimestamp(receivedViewHolder, i);
                receivedViewHolder.contentText.setText(item.getMessage());
            } else {
                String extra3 = item.getExtra();
                // A tag_chat_msg record becomes a description line with an always-visible
                // timestamp instead of a bubble.
                if ("tag_chat_msg".equals(extra3)) {
                    bindReceivedText(receivedViewHolder, i);
                } else {
                    // Any other extra is parsed as JSON. If the parse gives null, or the message
                    // type has no case below, the row stays a plain text bubble with the timestamp
                    // rule applied.
                    ExtraEntity extraEntity = JsonUtils.fromJson3(extra3, ExtraEntity.class);
                    showReceivedTimestamp(receivedViewHolder, i);
                    receivedViewHolder.contentText.setText(item.getMessage());
                    if (extraEntity != null) {
                        switch (extraEntity.getMessageType()) {
                            case 2: //图片
                                receivedViewHolder.picImage.setVisibility(View.VISIBLE);
                                receivedViewHolder.messageLayout.setVisibility(View.GONE);
                                receivedViewHolder.voiceLayout.setVisibility(View.GONE);
                                receivedViewHolder.imageLayout.setVisibility(View.VISIBLE);
                                // For images the message text itself is the picture source, loaded
                                // through GlideUtils.loadRounded into the picture view, while the
                                // text bubble is hidden.
                                GlideUtils.loadRounded(item.getMessage(), 4, receivedViewHolder.picImage, R.mipmap.no_photo_img);
                                receivedViewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (listener != null) {
                                            listener.onImageClick(i);
                                        }
                                    }
                                });
                                break;
                            case 4: //语音
                                LogUtils.logDebug("entity 接收", extraEntity.getExtra());
                                // Voice data is nested: the entity's extra string is a second JSON
                                // document, parsed into MediaEntity for its duration and URL. If
                                // that parse gives null, the text bubble stays and no voice view
                                // shows.
                                MediaEntity mediaEntity = JsonUtils.fromJson3(extraEntity.getExtra(), MediaEntity.class);
                                if (mediaEntity != null) {
                                    receivedViewHolder.messageLayout.setVisibility(View.GONE);
                                    // A missing URL is passed on as a null Uri instead of being
                                    // parsed.
                                    playVoice(receivedViewHolder, receivedViewHolder.voiceLayout, receivedViewHolder.durationText, receivedViewHolder.voiceLottie, receivedViewHolder.voicePlayImage,
                                            mediaEntity.getDuration(), mediaEntity.getUrl() == null ? null : Uri.parse(mediaEntity.getUrl()));
                                }
                                break;
                            case 8: //礼物
                                receivedViewHolder.typeImage.setVisibility(View.VISIBLE);
                                receivedViewHolder.typeImage.setImageResource(R.mipmap.icon_message_gift);
                                // The gift icon is the default. When extra holds anything other
                                // than empty or the literal "gift", that value is loaded over the
                                // icon as an image source.
                                if (!TextUtils.isEmpty(extraEntity.getExtra()) && !extraEntity.getExtra().equals("gift")) {
                                    Glide.with(context).load(extraEntity.getExtra()).into(receivedViewHolder.typeImage);
                                }
                                break;
                            case 10:
                                // Type 10 replaces the bubble content with the description line.
                                // messageLayout itself stays visible; only its content part and
                                // the voice view are hidden.
                                receivedViewHolder.descText.setVisibility(View.VISIBLE);
                                receivedViewHolder.descText.setText(item.getMessage());
                                receivedViewHolder.contentLayout.setVisibility(View.GONE);
                                receivedViewHolder.voiceLayout.setVisibility(View.GONE);
                                break;
                            case 14: //video
                                LogUtils.logDebug("entity 接收", extraEntity.getExtra());
                                // Video uses the same nested JSON as voice but shows the cover
                                // image with the video badge. Taps go to onMediaClick rather than
                                // onImageClick, and a null parse leaves the text bubble.
                                MediaEntity videoEntity = JsonUtils.fromJson3(extraEntity.getExtra(), MediaEntity.class);
                                if (videoEntity != null) {
                                    receivedViewHolder.picImage.setVisibility(View.VISIBLE);
                                    receivedViewHolder.messageLayout.setVisibility(View.GONE);
                                    receivedViewHolder.voiceLayout.setVisibility(View.GONE);
                                    receivedViewHolder.videoIcon.setVisibility(View.VISIBLE);
                                    receivedViewHolder.imageLayout.setVisibility(View.VISIBLE);
                                    GlideUtils.loadRounded(videoEntity.getCover(), 4, receivedViewHolder.picImage, R.mipmap.no_photo_img);
                                    receivedViewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (listener != null) {
                                                listener.onMediaClick(i);
                                            }
                                        }
                                    });
                                }
                                break;
                            case 18: //call
                                receivedViewHolder.typeImage.setVisibility(View.VISIBLE);
                                receivedViewHolder.typeImage.setImageResource(R.drawable.icon_call_from);
                                // For calls the extra is a state code and the message text is
                                // passed as the duration. For example, extra "4" with message
                                // "01:20" gives the call_pick string formatted with "01:20".
                                receivedViewHolder.contentText.setText(getCallStatusText(extraEntity.getExtra(), item.getMessage()));
                                // resetReceived clears this listener on every bind, so on received
                                // rows only call records respond to taps on the bubble.
                                receivedViewHolder.messageLayout.setOnClickListener(view -> {
                                    if (listener != null) {
                                        listener.onCallClick(i);
                                    }
                                });
                                break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Hides the time when CommonUtils.isWithinMinute judges this record close to the one before
     * it. The first row always sets its time, relying on resetReceived having made the view
     * visible. The previous record is compared whatever its direction, so a received row right
     * after a sent one can also hide its time.
     */
    private void showReceivedTimestamp(ReceivedViewHolder receivedViewHolder, int position) {
        ChatRecord item = messages.get(position);
        if (position != 0) {
            long ltimePrev = messages.get(position - 1).getLtime();
            if (CommonUtils.isWithinMinute(item.getLtime(), ltimePrev)) {
                receivedViewHolder.timestampText.setVisibility(View.GONE);
            } else {
                receivedViewHolder.timestampText.setVisibility(View.VISIBLE);
                receivedViewHolder.timestampText.setText(CommonUtils.formatChatTime(context, item.getLtime()));
            }
        } else {
            receivedViewHolder.timestampText.setText(CommonUtils.formatChatTime(context, item.getLtime()));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return messages.get(position).getChatType();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * 设置数据
     */
    public void setMessages(List<ChatRecord> list) {
        // Only swaps the reference; nothing is redrawn until the caller notifies the adapter of
        // the change.
        this.messages = list;
    }


    /**
     * 播放语音
     */
    private void playVoice(ReceivedViewHolder receivedViewHolder, LinearLayout linearLayout, TextView textView, LottieAnimationView lottieAnimationView, ImageView
            imageView, int i, Uri uri) {
        // A zero duration leaves the voice view hidden, as resetReceived set it, though the
        // duration text and the click listener are still applied.
        if (i != 0) {
            linearLayout.setVisibility(View.VISIBLE);
        }
        receivedViewHolder.durationText.setText(TimeUtil.formatMinutesSeconds((long) i));
        // A fresh one-element array on each bind, shared by reference with VoiceClickListener and
        // VoicePlayCallback so playback events can change what the next tap does. A rebound row
        // therefore starts as not playing.
        boolean[] playingFlag = {false};
        LogUtils.logDefault("获取的url : " + uri);
        linearLayout.setOnClickListener(new VoiceClickListener(this, playingFlag, imageView, uri, lottieAnimationView, receivedViewHolder));
    }

    /**
     * 绑定普通文本
     */
    private void bindReceivedText(ReceivedViewHolder receivedViewHolder, int position) {
        // Unlike showReceivedTimestamp, this always shows the time, even within a minute of the
        // previous record, and descText replaces both the bubble and its content.
        ChatRecord item = messages.get(position);
        receivedViewHolder.messageLayout.setVisibility(View.GONE);
        receivedViewHolder.timestampText.setVisibility(View.VISIBLE);
        receivedViewHolder.descText.setVisibility(View.VISIBLE);
        receivedViewHolder.contentLayout.setVisibility(View.GONE);
        receivedViewHolder.timestampText.setText(CommonUtils.formatChatTime(context, item.getLtime()));
        receivedViewHolder.descText.setText(item.getMessage());
    }

    /**
     * Only the views listed here go back to defaults. The image click listener keeps earlier
     * state unless a branch sets it.
     */
    private void resetReceived(ReceivedViewHolder receivedViewHolder) {
        receivedViewHolder.typeImage.setVisibility(View.GONE);
        receivedViewHolder.extraText.setVisibility(View.GONE);
        receivedViewHolder.descText.setVisibility(View.GONE);
        receivedViewHolder.videoIcon.setVisibility(View.GONE);
        receivedViewHolder.picImage.setVisibility(View.GONE);
        receivedViewHolder.imageLayout.setVisibility(View.GONE);
        receivedViewHolder.voiceLayout.setVisibility(View.GONE);
        receivedViewHolder.voiceLayout.setOnClickListener(null);
        receivedViewHolder.contentLayout.setVisibility(View.VISIBLE);
        receivedViewHolder.timestampText.setVisibility(View.VISIBLE);
        receivedViewHolder.messageLayout.setVisibility(View.VISIBLE);
        receivedViewHolder.messageLayout.setOnClickListener(null);
        receivedViewHolder.timestampText.setText("");
        receivedViewHolder.contentText.setText("");
    }

    /**
     * Shared by all sent branches. It parses extra into ExtraEntity, resets the picture views,
     * fills the bubble text, applies the message-type case, then applies the timestamp rule and
     * the send-state icon. A null parse skips the switch and keeps the plain bubble.
     */
    private void bindSentMessage(SentViewHolder sentViewHolder, int position) {
        ChatRecord item = messages.get(position);
        sentViewHolder.picImage.setVisibility(View.GONE);
        sentViewHolder.videoIcon.setVisibility(View.GONE);
        String extra = item.getExtra();
        ExtraEntity extraEntity = JsonUtils.fromJson3(extra, ExtraEntity.class);

        sentViewHolder.picImage.setVisibility(View.GONE);
        sentViewHolder.messageLayout.setVisibility(View.VISIBLE);
        sentViewHolder.contentText.setText(item.getMessage());
        sentViewHolder.imageLayout.setVisibility(View.GONE);
        if (extraEntity != null) {
            switch (extraEntity.getMessageType()) {
                case 2:
                    sentViewHolder.picImage.setVisibility(View.VISIBLE);
                    sentViewHolder.messageLayout.setVisibility(View.GONE);
                    sentViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    LogUtils.logDebug("img", item.getMessageID());
                    LogUtils.logDebug("img", item.toString() + item.getMessageID());
                    // The picture is loaded only when the message text exists, but the tap
                    // listener is set either way.
                    if (item.getMessage() != null) {
                        GlideUtils.loadRounded(item.getMessage(), 4, sentViewHolder.picImage, R.mipmap.no_photo_img);
                    }
                    sentViewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onImageClick(position);
                            }
                        }
                    });
                    break;
                case 8:
                    sentViewHolder.typeImage.setVisibility(View.VISIBLE);
                    sentViewHolder.extraText.setVisibility(View.GONE);
                    sentViewHolder.typeImage.setImageResource(R.mipmap.icon_message_gift);
                    if (extraEntity.getExtra() != null && !extraEntity.getExtra().equals("gift")) {
                        Glide.with(context).load(extraEntity.getExtra()).into(sentViewHolder.typeImage);
                    }
                    break;
                case 10:
                    // Type 10 swaps the bubble content for the description line and keeps
                    // messageLayout visible.
                    sentViewHolder.descText.setVisibility(View.VISIBLE);
                    sentViewHolder.descText.setText(item.getMessage());
                    sentViewHolder.contentLayout.setVisibility(View.GONE);
                    break;
                case 14:
                    sentViewHolder.picImage.setVisibility(View.VISIBLE);
                    sentViewHolder.messageLayout.setVisibility(View.GONE);
                    sentViewHolder.imageLayout.setVisibility(View.VISIBLE);
                    sentViewHolder.videoIcon.setVisibility(View.VISIBLE);
                    LogUtils.logDebug("video发送 ", extraEntity.getExtra());
                    // The cover comes from the nested MediaEntity JSON in extra. Loading also
                    // requires non-null message text, although only the cover is used.
                    MediaEntity mediaEntity = JsonUtils.fromJson3(extraEntity.getExtra(), MediaEntity.class);
                    if (item.getMessage() != null && mediaEntity != null) {
                        GlideUtils.loadRounded(mediaEntity.getCover(), 4, sentViewHolder.picImage, R.mipmap.no_photo_img);
                    }
                    sentViewHolder.picImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (listener != null) {
                                listener.onMediaClick(position);
                            }
                        }
                    });
                    break;
                case 18:
                    sentViewHolder.extraText.setVisibility(View.GONE);
                    sentViewHolder.typeImage.setVisibility(View.VISIBLE);
                    sentViewHolder.typeImage.setImageResource(R.drawable.icon_call_send);
                    // Same state-code mapping as received calls; only the icon differs.
                    sentViewHolder.contentText.setText(getCallStatusText(extraEntity.getExtra(), item.getMessage()));
                    // resetSent clears this listener. Only case 18 sets it.
                    sentViewHolder.messageLayout.setOnClickListener(view -> {
                        if (listener != null) {
                            listener.onCallClick(position);
                        }
                    });
                    break;
                default:
                    // Unknown message types keep the text bubble set up above.
                    sentViewHolder.picImage.setVisibility(View.GONE);
                    break;
            }
        }

        showSentTimestamp(sentViewHolder, position);

        // Send state 0 hides the icon, 1 shows the error image and routes taps to onResendClick,
        // and 2 shows the sending image spinning endlessly. Any other value leaves the icon
        // visible with whatever image it last had, since resetSent does not change the image.
        if (item.getSendState() == 0) {
            sentViewHolder.sendStateImage.setOnClickListener(null);
            // clearAnimation affects only view animations. The rotation animator kept in the tag
            // is cancelled by stopRotateAnimation in resetSent.
            sentViewHolder.sendStateImage.clearAnimation();
            sentViewHolder.sendStateImage.setVisibility(View.GONE);
        } else if (item.getSendState() == 1) {
            sentViewHolder.sendStateImage.setVisibility(View.VISIBLE);
            sentViewHolder.sendStateImage.clearAnimation();
            sentViewHolder.sendStateImage.setImageResource(R.mipmap.icon_send_error);
            sentViewHolder.sendStateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onResendClick(position);
                    }
                }
            });
        } else if (item.getSendState() == 2) {
            sentViewHolder.sendStateImage.setVisibility(View.VISIBLE);
            sentViewHolder.sendStateImage.setImageResource(R.mipmap.send_ing);
            // resetSent has already cancelled any earlier animator on this view, so each holder
            // runs at most one spinner.
            startRotateAnimation(sentViewHolder.sendStateImage);
            sentViewHolder.sendStateImage.setOnClickListener(null);
        }
    }

    /**
     * Same rule as showReceivedTimestamp, comparing with the previous record whatever its
     * direction.
     */
    private void showSentTimestamp(SentViewHolder sentViewHolder, int position) {
        ChatRecord item = messages.get(position);
        if (position != 0) {
            long ltimePrev = messages.get(position - 1).getLtime();
            if (CommonUtils.isWithinMinute(item.getLtime(), ltimePrev)) {
                sentViewHolder.timestampText.setVisibility(View.GONE);
            } else {
                sentViewHolder.timestampText.setVisibility(View.VISIBLE);
                sentViewHolder.timestampText.setText(CommonUtils.formatChatTime(context, item.getLtime()));
            }
        } else {
            sentViewHolder.timestampText.setText(CommonUtils.formatChatTime(context, item.getLtime()));
        }
    }

    /**
     * Returns a recycled sent holder to the plain-text layout and stops any spinner. The picture,
     * video badge and image container are reset in bindSentMessage instead, and the picture's tap
     * listener is left as it was.
     */
    private void resetSent(SentViewHolder sentViewHolder) {
        sentViewHolder.messageLayout.setVisibility(View.VISIBLE);
        sentViewHolder.messageLayout.setOnClickListener(null);
        sentViewHolder.contentLayout.setVisibility(View.VISIBLE);
        sentViewHolder.timestampText.setVisibility(View.VISIBLE);
        sentViewHolder.sendStateImage.setVisibility(View.VISIBLE);
        stopRotateAnimation(sentViewHolder.sendStateImage);
        sentViewHolder.descText.setVisibility(View.GONE);
        sentViewHolder.extraText.setVisibility(View.GONE);
        sentViewHolder.typeImage.setVisibility(View.GONE);
        sentViewHolder.contentText.setText("");
        sentViewHolder.timestampText.setText("");
        sentViewHolder.sendStateImage.setOnClickListener(null);
    }

    /**
     * Looks up the sent row's views once per inflation, so later binds reuse them without
     * searching the view tree.
     */
    public static class SentViewHolder extends RecyclerView.ViewHolder {

        private TextView contentText;
        private TextView descText;
        private TextView timestampText;
        private ImageView sendStateImage;
        private ImageView typeImage;
        private LinearLayout contentLayout;
        private LinearLayout messageLayout;
        private ImageView picImage;
        private ImageView videoIcon;
        private RelativeLayout imageLayout;
        private TextView extraText;

        public SentViewHolder(View view) {
            super(view);
            this.timestampText = view.findViewById(R.id.timestamp);
            this.contentText = view.findViewById(R.id.tv_chatcontent);
            this.sendStateImage = view.findViewById(R.id.sendStateImg);
            this.descText = view.findViewById(R.id.descTv);
            this.messageLayout = view.findViewById(R.id.messageLayout);
            this.contentLayout = view.findViewById(R.id.ly_msg_context);
            this.typeImage = view.findViewById(R.id.typeImg);
            this.extraText = view.findViewById(R.id.tv_extraTv);
            this.picImage = view.findViewById(R.id.img_pic);
            this.videoIcon = view.findViewById(R.id.iconVideo);
            this.imageLayout = view.findViewById(R.id.ly_img);
        }
    }

    /**
     * Holds the same views as the sent row minus the send-state icon, plus the voice bubble.
     * durationText is package-visible because ProgressUpdater and VoicePlayCallback write to it.
     */
    public static class ReceivedViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView descText;
        private ImageView typeImage;
        private TextView extraText;
        private TextView timestampText;
        private LinearLayout contentLayout;
        private LinearLayout messageLayout;
        private ImageView picImage;
        private ImageView videoIcon;
        private RelativeLayout imageLayout;
        //语音
        private LinearLayout voiceLayout;
        TextView durationText;
        private LottieAnimationView voiceLottie;
        private ImageView voicePlayImage;

        public ReceivedViewHolder(View view) {
            super(view);
            this.timestampText = view.findViewById(R.id.timestamp);
            this.contentText = view.findViewById(R.id.tv_chatcontent);
            this.descText = view.findViewById(R.id.descTv);
            this.contentLayout = view.findViewById(R.id.ly_msg_context);
            this.messageLayout = view.findViewById(R.id.messageLayout);
            this.typeImage = view.findViewById(R.id.typeImg);
            this.extraText = view.findViewById(R.id.tv_extraTv);
            this.picImage = view.findViewById(R.id.img_pic);
            this.videoIcon = view.findViewById(R.id.iconVideo);
            this.imageLayout = view.findViewById(R.id.ly_img);

            //语音
            voiceLayout = view.findViewById(R.id.message_voice_ll);
            durationText = view.findViewById(R.id.tv_duration);
            voiceLottie = view.findViewById(R.id.message_lottie);
            voicePlayImage = view.findViewById(R.id.message_voice_play);
        }
    }

    /**
     * 开启旋转动画
     */
    private void startRotateAnimation(View imageView) {
        // One turn from 0 to 360 degrees every 500 ms, repeated forever since -1 is the infinite
        // repeat count. The animator is stored as the view's tag so stopRotateAnimation can find
        // it, which means the tag must not be used for anything else.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0f, 360f});
        animator.setRepeatCount(-1);
        animator.setDuration(500L);
        imageView.setTag(animator);
        animator.start();
    }

    /**
     * Cancels the animator left in the tag, if any, and zeroes the rotation so a recycled icon is
     * not left tilted mid-turn.
     */
    private void stopRotateAnimation(View imageView) {
        Object tag = imageView.getTag();
        if (tag instanceof ObjectAnimator) {
            ((ObjectAnimator) tag).cancel();
            imageView.setTag(null);
        }
        ViewHelper.setRotation(imageView, 0f);
    }

    /**
     * Maps a call state code to text: "1", "2" and "3" pick fixed strings, "4" inserts the
     * duration into call_pick, and null or any other value falls back to call_hung. Each
     * comparison puts the literal first, so a null state does not throw.
     */
    private String getCallStatusText(String state, String duration) {
        String text = context.getResources().getString(R.string.call_hung);
        if ("1".equals(state)) {
            text = context.getResources().getString(R.string.call_rejected);
        } else if ("2".equals(state)) {
            text = context.getResources().getString(R.string.call_rejected_your);
        } else if ("3".equals(state)) {
            text = context.getResources().getString(R.string.call_no_answer);
        } else if ("4".equals(state)) {
            text = context.getResources().getString(R.string.call_pick, duration);
        }
        return text;
    }

}
