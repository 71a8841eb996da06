/*
 * Feeds a RecyclerView that shows an optional banner carousel as its first row, followed by one
 * row per user. setData decides whether the banner header exists. getItemCount, getItemViewType
 * and onBindViewHolder all read headerCount, which shifts user positions by one when banners are
 * present. The header row hosts a ViewPager whose BannerPagerAdapter is built on the first bind
 * and given the current banners on each later bind. Banner taps open either a web page or an
 * in-app jump, and the row buttons pass the user's uid and nickname to the click listeners the
 * host registered.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.ConverWebActivity;
import com.weltatra.yizhiliao.adapter.BannerPagerAdapter;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.User;
import com.weltatra.yizhiliao.model.AppJump;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<User> users = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();
    /**
     * Either 1 or 0, set by setData from whether any banners exist; view types and user indices
     * both depend on it.
     */
    private int headerCount = 1;
    /**
     * Built on the first bind of the banner row and reused afterwards, so later binds only push
     * new banners into it.
     */
    private BannerPagerAdapter bannerAdapter;
    private VideoClickListener videoListener;
    private MsgClickListener msgListener;

    public BannerUserAdapter(Context context, List<User> users, List<BannersEntity> banners) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Goes through setData so headerCount matches the given banners from the start; banners
        // must not be null because its size is read.
        setData(users, banners);
    }

    @Override
    public int getItemCount() {
        // With 5 users and banners present this is 6; with no banners it is 5.
        return users.size() + headerCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the banner header and type 1 a user row; only position 0 can be the header
        // because headerCount is at most 1.
        if (headerCount != 0 && position < headerCount) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder hd = null;
        if (viewType == 0) {
            hd = new BannerViewHolder(inflater.inflate(R.layout.layout_viewpager, parent, false));
        } else if (viewType == 1) {
            hd = new UserViewHolder(inflater.inflate(R.layout.online_items, parent, false));
        }
        return hd;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0: {
                BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
                bindBanners(bannerViewHolder);
                break;
            }
            case 1: {
                int itemPosition = 0;
                if (headerCount != 0) {
                    // Skips the header slot, so adapter position 1 maps to users index 0.
                    itemPosition = position - 1;
                } else {
                    itemPosition = position;
                }
                UserViewHolder userViewHolder = (UserViewHolder) holder;
                final User user = users.get(itemPosition);
                if (user != null) {
                    // A user with no portrait gets the default avatar set explicitly, so a
                    // recycled row does not keep another user's image.
                    if (!TextUtils.isEmpty(user.getPortrait())) {
                        GlideUtils.loadRounded(user.getPortrait(), 4, userViewHolder.avatar, R.mipmap.default_avatar);
                    } else {
                        userViewHolder.avatar.setImageResource(R.mipmap.default_avatar);
                    }

                    userViewHolder.name.setText(user.getNickname());
                    userViewHolder.balance.setText(String.valueOf(user.getBalance()));

                    // A msgButton tap goes to videoListener.onClick2, and a videoButton tap goes
                    // to msgListener.onClick3. Each listener field is read at tap time, so a
                    // listener set after binding still takes effect.
                    userViewHolder.msgButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (videoListener != null)
                                videoListener.onClick2(user.getUid(), user.getNickname());
                        }
                    });

                    userViewHolder.videoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (msgListener != null)
                                msgListener.onClick3(user.getUid(), user.getNickname());
                        }
                    });
                }
                break;
            }
        }
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {
        ViewPager pager;
        ViewGroup indicators;

        public BannerViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.viewPager);
            indicators = itemView.findViewById(R.id.indicators);
            // The cast assumes the pager sits in a FrameLayout. The pager fills the screen width
            // at a 2:1 ratio, e.g. a 1080 px wide screen gives 1080 by 540.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pager.getLayoutParams();
            int width = AppInfo.getInstance().screenWidth;
            int height = width / 2;
            layoutParams.height = height;
            layoutParams.width = width;
            pager.setLayoutParams(layoutParams);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView videoButton, msgButton, avatar;
        private TextView name;
        private TextView balance;

        public UserViewHolder(View itemView) {
            super(itemView);
            videoButton = itemView.findViewById(R.id.btn_video);
            msgButton = itemView.findViewById(R.id.btn_msg);
            avatar = itemView.findViewById(R.id.avatarImg);
            name = itemView.findViewById(R.id.nameTv);
            balance = itemView.findViewById(R.id.balanceTv);
        }
    }

    /**
     * Replaces both lists by reference and redraws every row; an empty banners list drops the
     * header, so users then start at position 0.
     */
    public void setData(List<User> users, List<BannersEntity> banners) {
        this.users = users;
        this.banners = banners;
        if (banners.size() > 0) {
            headerCount = 1;
        } else {
            headerCount = 0;
        }

        notifyDataSetChanged();
    }

    private void bindBanners(final BannerViewHolder holder) {
        // A pager without an adapter is a freshly inflated header. The new BannerPagerAdapter also
        // becomes the pager's page change listener.
        if (holder.pager.getAdapter() == null) {
            bannerAdapter = new BannerPagerAdapter(context, holder.pager, holder.indicators);
            holder.pager.setAdapter(bannerAdapter);
            holder.pager.addOnPageChangeListener(bannerAdapter);
            bannerAdapter.setBanners(banners);
        } else {
            bannerAdapter.setBanners(banners);
        }

        // The click listener is replaced on every bind and reads the banners field at tap time, so
        // it uses the latest list from setData.
        bannerAdapter.setOnItemClickListener(new BannerPagerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                final BannersEntity bean = banners.get(position);
                int target = bean.getTarget();
                String str = bean.getLink();
                // A link of "#" makes the tap do nothing; getLink must not return null here.
                if (str.equals("#")) {
                    return;
                } else {
                    if (target == 0) { // 外链
                        Intent intent = new Intent(view.getContext(), ConverWebActivity.class);
                        // The link reaches ConverWebActivity under the "intend_data" extra.
                        intent.putExtra("intend_data", bean.getLink());
                        view.getContext().startActivity(intent);
                    } else { // 内链
                        // Any nonzero target passes the raw link to AppJump, with an empty string
                        // as the third argument.
                        AppJump jump = new AppJump(context, bean.getLink(), "");
                        jump.jumpEvent();
                    }
                }
            }
        });
    }

    public interface VideoClickListener {
        void onClick2(int uid, String nickname);
    }

    public interface MsgClickListener {
        void onClick3(int uid, String nickname);
    }

    /**
     * Either listener may be set or replaced at any time; while it is null, the matching button
     * does nothing.
     */
    public void setVideoClickListener(VideoClickListener listener) {
        this.videoListener = listener;

    }

    public void setMsgClickListener(MsgClickListener listener) {
        this.msgListener = listener;
    }



}
