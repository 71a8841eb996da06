/*
 * Lists user search results in a RecyclerView. Each row shows an avatar, nickname and "ID:" line,
 * plus message and video buttons. The buttons pass the user's uid and nickname to their listeners.
 * Both buttons are hidden when the current broadcaster and the listed user both have auth 2.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.User;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class UserSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<User> users = new ArrayList<>();
    private OnVideoClickListener videoListener;
    private OnMessageClickListener messageListener;

    public UserSearchAdapter(Context context, List<User> users) {
        // Keeps the caller's list reference, so getItemCount and bind read whatever that list
        // holds at the time.
        this.users = users;
        inflater = LayoutInflater.from(context);
        int space = DensityUtils.dp2px(context,60f);
    }

    public void setUsers(List<User> users) {
        // Swaps the list without notifying, so the rows on screen change only after the caller
        // notifies the adapter.
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        UserViewHolder talentHolder = (UserViewHolder)viewholder;
        //显示对象
        User user = users.get(position);
        // A null entry skips all binding, so a recycled row keeps whatever it last showed.
        if (user!=null) {
            //头像
            if (!TextUtils.isEmpty(user.getPortrait())) {
                GlideUtils.loadIfNotEmpty(user.getPortrait(), talentHolder.avatar);
            } else {
                talentHolder.avatar.setImageResource(R.mipmap.point_org);
            }
            //姓名
            talentHolder.name.setText(user.getNickname());
            talentHolder.content.setText("ID:"+user.getUid());
            talentHolder.msgButton.setOnClickListener(v->{
                if (messageListener!=null) {
                    // The lambda keeps this row's user object, so the listener gets the uid and
                    // nickname of the user bound here.
                    messageListener.onMessageClick(user.getUid(),user.getNickname());
                }
            });
            // Visibility is set in both branches, so a recycled row never keeps the state of the
            // previous user.
            if (MyApplication.getBroadcaster().getAuth()==2&&user.getAuth()==2) {
                talentHolder.videoButton.setVisibility(View.GONE);
                talentHolder.msgButton.setVisibility(View.GONE);
            } else {
                talentHolder.videoButton.setVisibility(View.VISIBLE);
                talentHolder.msgButton.setVisibility(View.VISIBLE);
            }
            // Set even when the button is hidden, and only the visibility decides whether it can
            // be tapped.
            talentHolder.videoButton.setOnClickListener(v->{
                if (videoListener!=null) {
                    videoListener.onVideoClick(user.getUid(),user.getNickname());
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int position) {
        // Every row uses the same search_item layout. The position argument here is the view type
        // and is not used.
        return new UserViewHolder(inflater.inflate(R.layout.search_item,viewgroup,false));
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView content;
        private ImageView msgButton;
        private ImageView videoButton;

        public UserViewHolder(View itemView) {
            super(itemView);
            avatar=itemView.findViewById(R.id.avatarImg);
            name=itemView.findViewById(R.id.nameTv);
            content=itemView.findViewById(R.id.contentTv);
            msgButton = itemView.findViewById(R.id.btn_msg);
            videoButton = itemView.findViewById(R.id.btn_video);
        }
    }

    public void setOnMessageClickListener(OnMessageClickListener messageListener) {
        this.messageListener=messageListener;
    }

    public interface OnMessageClickListener {
        void onMessageClick(int uid,String nickname);
    }

    /**
     * 视频按钮点击
     */
    public void setOnVideoClickListener(OnVideoClickListener videoListener) {
        this.videoListener=videoListener;
    }

    public interface OnVideoClickListener {
        void onVideoClick(int uid,String nickname);
    }
}
