/*
 * Renders the conversation list, with one row per chat record showing the peer's name and avatar,
 * a preview of the last message, its time and an unread badge. The record's JSON extra can change
 * the preview, and the unread count is read from ChatRecordDao on every bind. Peer names and
 * portraits come from SimpleBroadcasterDao, except for a few fixed uids that get built-in system
 * or assistant labels. A tap on an ordinary peer's avatar reports that record's uid to the
 * registered ChatItemClickListener.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.entity.ExtraEntity;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.model.ChatRecordModel;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ChatItemClickListener listener;
    private List<ChatRecordModel> records = new ArrayList<>();

    public ChatRecordAdapter(Context context, List<ChatRecordModel> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.records = records;
        DensityUtils.dp2px(context, 60.0F);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(inflater.inflate(R.layout.message_fg_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hd, int position) {
        ChatViewHolder holder = (ChatViewHolder) hd;
        ChatRecordModel record = records.get(position);
        // Cleared first so a recycled row shows no stale name when the broadcaster lookup below
        // finds nothing.
        holder.name.setText("");
        String text = record.getLastContent();
        // The extra JSON can override the preview: message type 2 shows the localized picture
        // label, and type 4 whose nested media has a duration of 0 shows an empty preview. Any
        // other or unparsable extra keeps getLastContent.
        if (record.getExtra() != null) {
            ExtraEntity entity = JsonUtils.fromJson3(record.getExtra(), ExtraEntity.class);
            if (entity != null && entity.getMessageType() == 2) {
                text = context.getString(R.string.pic);
            } else if (entity != null && entity.getMessageType() == 4) {
                MediaEntity mediaEntity = JsonUtils.fromJson3(entity.getExtra(), MediaEntity.class);
                if (mediaEntity != null && mediaEntity.getDuration() == 0) {
                    text = "";
                }
            }
        }
        holder.content.setText(text);
        holder.time.setText(CommonUtils.formatChatTime(context, record.getSendTime()));

        String uid = record.getUid();
        // Queried from the DAO on each bind, so the badge reflects the stored unread state rather
        // than anything held in the model.
        int unReadCount = ChatRecordDao.getInstance().countUnread(record.getUid());
        if (unReadCount > 0) {
            holder.unreadLayout.setVisibility(View.VISIBLE);
            holder.unreadCount.setText("" + unReadCount);
        } else {
            // The text is reset as well as hidden, so a recycled row never carries an old count.
            holder.unreadCount.setText("0");
            holder.unreadLayout.setVisibility(View.GONE);
        }
        // The send-state icon is hidden for every row.
        holder.sendState.setVisibility(View.GONE);

        // uid must be non-null. Uid "9999" is shown as the official message account and "10000" to
        // "10002" as the assistant, both with built-in icons.
        if (uid.equals("9999")) {
            holder.name.setText(R.string.official_message);
            GlideUtils.loadResource(holder.avatar, R.mipmap.systemmsg_icon);
            // The listener is cleared because rows are recycled and may still hold a peer's click
            // handler.
            holder.avatar.setOnClickListener(null);
        } else if (uid.equals("10000") || uid.equals("10001") || uid.equals("10002")) {
            holder.name.setText(R.string.assistant);
            GlideUtils.loadResource(holder.avatar, R.mipmap.cs_msg_icon);
            holder.avatar.setOnClickListener(null);
        } else {
            // Without a cached broadcaster the name stays empty and the default avatar is shown; a
            // broadcaster without a portrait also gets the default avatar.
            SimpleBroadcaster broadcaster = SimpleBroadcasterDao.getInstance().findByUid(uid);
            if (broadcaster != null) {
                holder.name.setText(broadcaster.getNickname());
                if (!TextUtils.isEmpty(broadcaster.getPortrait())) {
                    GlideUtils.loadRounded(broadcaster.getPortrait(), 8, holder.avatar, R.mipmap.default_avatar);
                } else {
                    GlideUtils.loadRawUrl("", holder.avatar, R.mipmap.default_avatar);
                }
            } else {
                GlideUtils.loadRawUrl("", holder.avatar, R.mipmap.default_avatar);
            }
            // The lambda captures this record, so the reported uid matches the row as it was last
            // bound.
            holder.avatar.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onItemClick(record.getUid());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Only swaps the list reference; the caller must trigger a refresh for the RecyclerView to
     * redraw.
     */
    public void setRecords(List<ChatRecordModel> list) {
        this.records = list;
    }

    public void setOnItemClickListener(ChatItemClickListener listener) {
        this.listener = listener;
    }

    public interface ChatItemClickListener {
        void onItemClick(String uid);
    }

    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView content;
        private TextView time;
        private ImageView sendState;
        private TextView unreadCount;
        private FrameLayout unreadLayout;

        public ChatViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatarImg);
            unreadCount = itemView.findViewById(R.id.unReadCountTv);
            name = itemView.findViewById(R.id.nameTv);
            content = itemView.findViewById(R.id.contentTv);
            time = itemView.findViewById(R.id.timeTv);
            sendState = itemView.findViewById(R.id.sendStateImg);
            LinearLayout layout = itemView.findViewById(R.id.chatLayout);
            unreadLayout = itemView.findViewById(R.id.unReadLayout);
        }
    }
}
