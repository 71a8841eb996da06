/*
 * Feeds a RecyclerView home feed made of an optional banner carousel followed by one card per
 * broadcaster. setData decides whether the banner row exists. With any banners, adapter position 0
 * is view type 0 and every later position maps to broadcaster index position minus one; without
 * banners, positions map directly. Binding a card fills the avatar, nickname, like count, a
 * new-user badge, an online label and a location line, and the first two cards also get a ranked
 * header style. The banner row builds its BannerPagerAdapter once per pager and routes banner
 * clicks to a web page or an in-app jump.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.ConverWebActivity;
import com.weltatra.yizhiliao.adapter.BannerPagerAdapter;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.model.AppJump;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static so the static holder classes can convert dp to pixels. Each new adapter overwrites
     * it, so all instances share the latest context.
     */
    private static Context context;
    /**
     * Always 0 or 1, set by setData from whether the banner list is empty.
     */
    private int bannerCount = 1;
    private LayoutInflater inflater;
    private List<Broadcaster> broadcasters = new ArrayList<>();
    private List<BannersEntity> banners = new ArrayList<>();
    /**
     * Square card image size in pixels, shared across instances. The constructor resets it to 0
     * and each new item holder recomputes it.
     */
    private static int imageWidth = 0;
    private static int imageHeight = 0;
    private BannerPagerAdapter bannerAdapter;
    private HomeItemClickListener itemClickListener;

    /**
     * Receives the broadcaster index with the banner row already subtracted.
     */
    public interface HomeItemClickListener {

        void onItemClick(int position);
    }

    public HomeAdapter(Context context, List<Broadcaster> broadcasters, List<BannersEntity> banners) {
        HomeAdapter.context = context;
        this.broadcasters = broadcasters;
        this.inflater = LayoutInflater.from(context);

        context.getResources().getStringArray(R.array.chatState);
        imageWidth = 0;
        imageHeight = 0;
        setData(broadcasters, banners);
        // Runs before any binding; binding later asks LocationManager for province, city and
        // country names.
        LocationManager.getInstance().readProvinceData();
    }

    /**
     * Swaps both lists and recomputes bannerCount, but does not notify the RecyclerView, so
     * callers refresh it themselves. The banner list must be non-null because its size is read.
     */
    public void setData(List<Broadcaster> broadcasters, List<BannersEntity> banners) {
        this.broadcasters = broadcasters;
        this.banners = banners;
        if (banners.size() > 0) {
            bannerCount = 1;
        } else {
            bannerCount = 0;
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 10 broadcasters plus a non-empty banner list give 11 rows; with no banners, 10.
        return bannerCount + getBroadcasterCount();
    }

    @Override
    public int getItemViewType(int position) {
        getBroadcasterCount();
        // Only position 0 can be the banner, because bannerCount never exceeds 1.
        return ((bannerCount != 0) && (position < bannerCount)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeBannerHolder) {
            bindBanner((HomeBannerHolder) holder);
        } else if (holder instanceof HomeItemHolder) {
            // Without a listener the card is left unbound, so setOnItemClickListener has to run
            // before items bind.
            if (itemClickListener != null) {
                if (bannerCount != 0) {
                    // Steps past the banner row: adapter position 1 becomes broadcaster 0.
                    position--;
                }
                HomeItemHolder homeItemHolder = (HomeItemHolder) holder;
                final int pos = position;
                // The shifted index is copied into a final variable for the lambda. The listener
                // is replaced on every bind, so a recycled card reports its current index.
                homeItemHolder.regionLayout.setOnClickListener(v -> itemClickListener.onItemClick(pos));

                if (broadcasters.size() > 0) {
                    final Broadcaster item = broadcasters.get(position);
                    String headImg = item.getPortrait();
                    String nickName = item.getNickname();
                    if (CommonUtils.isWithinTwoWeeks(context, item.getRegisterTime())) {
                        homeItemHolder.newImg.setVisibility(View.VISIBLE);
                    } else {
                        homeItemHolder.newImg.setVisibility(View.GONE);
                    }
                    String min =  CommonUtils.formatTimeAgo(context, item.getLastActiveAt());
                    LogUtils.logDebug("min", min + "|" + item.getLastActiveAt()+"|"+item.getNickname());
                    // A "-1" from formatTimeAgo is the only result that can show the online label
                    // and icon, and then only when isDND() is false. Every other case shows
                    // offline, and all three branches use the white_bg text color.
                    if (min.equals("-1")) {
                        if (!item.isDND()) {
                            homeItemHolder.onlineText.setText(context.getString(R.string.home_online));
                            homeItemHolder.onlineIcon.setVisibility(View.VISIBLE);
                            homeItemHolder.onlineText.setTextColor(context.getResources().getColor(R.color.white_bg));
                        } else {
                            homeItemHolder.onlineText.setText(context.getString(R.string.home_offline));
                            homeItemHolder.onlineIcon.setVisibility(View.GONE);
                            homeItemHolder.onlineText.setTextColor(context.getResources().getColor(R.color.white_bg));
                        }

                    } else {
                        homeItemHolder.onlineText.setText(context.getString(R.string.home_offline));
                        homeItemHolder.onlineIcon.setVisibility(View.GONE);
                        homeItemHolder.onlineText.setTextColor(context.getResources().getColor(R.color.white_bg));
                    }

                    // A stored language of 2 shows only the country name. Any other value,
                    // including 0 when nothing is stored, shows province and city.
                    int language = ConfigPreferences.getInstance().getIntOrZero("language");
                    final LocationManager locationManager = LocationManager.getInstance();
                    if (language == 2) {
                        String countryName = locationManager.getCountry(item.getCountry());
                        if (TextUtils.isEmpty(countryName)) {
                            homeItemHolder.locationLayout.setVisibility(View.GONE);
                        } else {
                            homeItemHolder.locationLayout.setVisibility(View.VISIBLE);
                            homeItemHolder.locationText.setText(countryName);
                        }
                    } else {
                        final String pName = locationManager.getProvince(item.getProvince());
                        final String cName = locationManager.getCity(item.getProvince(), item.getCity());
                        // The location line is hidden when neither name resolves.
                        if (TextUtils.isEmpty(pName) && TextUtils.isEmpty(cName)) {
                            homeItemHolder.locationLayout.setVisibility(View.GONE);
                        } else {
                            StringBuffer stringBuffer = new StringBuffer();
                            homeItemHolder.locationLayout.setVisibility(View.VISIBLE);
                            // When both names exist they are joined as "Province-City"; when only
                            // one exists, appending the empty other leaves just that one.
                            if (!TextUtils.isEmpty(pName) && !TextUtils.isEmpty(cName)) {
                                stringBuffer.append(pName);
                                stringBuffer.append("-");
                                stringBuffer.append(cName);
                            } else {
                                stringBuffer.append(pName);
                                stringBuffer.append(cName);
                            }

                            homeItemHolder.locationText.setText(stringBuffer.toString());
                        }
                    }


                    homeItemHolder.nickNameText.setText(nickName);
                    // Both branches pass the same default placeholder; with no portrait an empty
                    // URL is passed.
                    if (!TextUtils.isEmpty(headImg)) {
                        GlideUtils.loadIfNotEmptyWithPlaceholder(headImg, homeItemHolder.avatar, R.mipmap.anchor_default);
                    } else {
                        GlideUtils.loadRawUrl("", homeItemHolder.avatar, R.mipmap.anchor_default);
                    }
                    homeItemHolder.stateText.setText(String.valueOf(item.getLikeCount()));


                    // Only the first two broadcasters get the ranked header styling. The tag on
                    // bottomLayout records which rank a recycled card already shows, so rebinding
                    // the same rank returns early without resetting texts and backgrounds.
                    if (position == 0) {
                        Object o = homeItemHolder.bottomLayout.getTag();
                        if (o != null && (int) o == 0) {
                            // Returning here skips nothing else, since every other field of the
                            // card was bound above.
                            return;
                        }
                        homeItemHolder.bottomLayout.setVisibility(View.VISIBLE);
                        homeItemHolder.bottomLayout.setTag(0);
                        homeItemHolder.bottomDesc.setText(context.getString(R.string.hot_recommend));
                        homeItemHolder.bottomTitle.setText(context.getString(R.string.hot_super_star));
                        homeItemHolder.themeImg.setBackgroundResource(R.mipmap.icon_first);

                        homeItemHolder.contentLayout.setBackgroundResource(R.mipmap.icon_item_bg);
                    } else if (position==1){
                        Object o = homeItemHolder.bottomLayout.getTag();
                        if (o != null && (int) o == 1) {
                            return;
                        }
                        homeItemHolder.bottomLayout.setTag(1);
                        homeItemHolder.bottomLayout.setVisibility(View.VISIBLE);
                        homeItemHolder.bottomDesc.setText(context.getString(R.string.hot_recommend));
                        homeItemHolder.bottomTitle.setText(context.getString(R.string.hot_Popular));
                        homeItemHolder.themeImg.setBackgroundResource(R.mipmap.icon_second);
                        homeItemHolder.contentLayout.setBackgroundResource(R.mipmap.icon_item_bg);
                    } else {
                        // Other cards clear both the header and its tag, so if this view is later
                        // bound at rank 0 or 1 the header is rebuilt.
                        homeItemHolder.bottomLayout.setVisibility(View.GONE);
                        homeItemHolder.bottomLayout.setTag(null);
                        homeItemHolder.contentLayout.setBackgroundResource(R.color.white);
                    }


                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // banner holder
            return new HomeBannerHolder(inflater.inflate(R.layout.layout_banner_viewpager, parent, false));
        } else if (viewType == 1) {
            // list item holder
            return new HomeItemHolder(inflater.inflate(R.layout.index_item_new, parent, false));
        }
        // getItemViewType yields only 0 or 1, so this return is not reached.
        return null;
    }

    public int getBroadcasterCount() {
        return broadcasters.size();
    }

    /**
     * True only for position 0, and only when banners exist.
     */
    public boolean isBannerPosition(int position) {
        return (bannerCount != 0) && (position < bannerCount);
    }

    private void bindBanner(HomeBannerHolder holder) {
        // A pager with no adapter is being bound for the first time. With banners it gets a new
        // BannerPagerAdapter, which is also its page-change listener; otherwise the pager is
        // hidden. Later binds only push the current banner list into the stored adapter.
        if (holder.pager.getAdapter() == null) {
            // init banner contentView here
            if (banners.size() == 0) {
                holder.pager.setVisibility(View.GONE);
            } else {
                bannerAdapter = new BannerPagerAdapter(context, holder.pager, holder.indicators);
                holder.pager.setAdapter(bannerAdapter);
                holder.pager.addOnPageChangeListener(bannerAdapter);
                // set list
                bannerAdapter.setBanners(banners);
            }
        } else {
            bannerAdapter.setBanners(banners);
        }
        // Reinstalled on every bind. It reads the banners field at click time, so it sees the
        // latest list from setData.
        bannerAdapter.setOnItemClickListener((view, position) -> {

            BannersEntity banners1 = banners.get(position);
            String link = banners1.getLink();
            // Empty links and "#" do nothing.
            if (TextUtils.isEmpty(link) || link.equals("#")) {

            } else {
                // Target 0 opens the link in ConverWebActivity through the "intend_data" extra;
                // any other target hands the link to AppJump.
                if (banners1.getTarget() == 0) {
                    Intent intent = new Intent(view.getContext(), ConverWebActivity.class);
                    intent.putExtra("intend_data", (banners1.getLink()));
                    view.getContext().startActivity(intent);
                } else {
                    new AppJump(context, banners1.getLink(), "").jumpEvent();
                }
            }
        });
    }

    // banner 轮播图
    static class HomeBannerHolder extends RecyclerView.ViewHolder {

        ViewPager pager;
        ViewGroup indicators;

        /**
         * Sizes the pager to the full screen width, with a height of a third of that width minus
         * 20 pixels, e.g. 1080 wide gives 340 high.
         */
        public HomeBannerHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.viewPager);
            indicators = (ViewGroup) itemView.findViewById(R.id.indicators);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
            int sw = AppInfo.getInstance().screenWidth;
            params.height = sw / 3 - 20;
            params.width = sw;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            pager.setLayoutParams(params);

        }
    }


    /**
     * Holds one card's views. The constructor sizes the region and avatar to a square of half the
     * screen width minus 2dp and records that size in the static fields.
     */
    public static class HomeItemHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private TextView nickNameText;
        private TextView locationText;
        private ImageView avatar;
        private ImageView newImg;
        private ImageView onlineIcon;
        private TextView onlineText;
        private RelativeLayout regionLayout;
        private LinearLayout locationLayout;

        private RelativeLayout bottomLayout;
        //题目
        private TextView bottomTitle;
        //第二行内容
        private TextView bottomDesc;
        //主题图
        private ImageView themeImg;

        private LinearLayout contentLayout;

        public HomeItemHolder(View itemView) {
            super(itemView);
            stateText = itemView.findViewById(R.id.stateTv);
            nickNameText = (TextView) itemView.findViewById(R.id.nickNameTv);
            locationText = (TextView) itemView.findViewById(R.id.locationTv);
            avatar = (ImageView) itemView.findViewById(R.id.view_avatar);
            newImg = (ImageView) itemView.findViewById(R.id.img_new);
            onlineIcon = (ImageView) itemView.findViewById(R.id.iv_online);
            onlineText = (TextView) itemView.findViewById(R.id.tv_online);
            regionLayout = (RelativeLayout) itemView.findViewById(R.id.regionLayout);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.LocationLayout);
            bottomLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            bottomTitle = (TextView) itemView.findViewById(R.id.tv_bottom_title);
            bottomDesc = (TextView) itemView.findViewById(R.id.tv_bottom_descri);
            themeImg = (ImageView) itemView.findViewById(R.id.iv_theme);

            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

            int height = AppInfo.getInstance().screenHeight;
            int width = AppInfo.getInstance().screenWidth;
            FrameLayout.LayoutParams params_re = (FrameLayout.LayoutParams) regionLayout.getLayoutParams();
            // square avatar, half the screen width
            imageWidth = width / 2 - DensityUtils.dp2px(context, 2.0f);
            imageHeight = imageWidth;
            params_re.width = imageWidth;
            RelativeLayout.LayoutParams params_a = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            params_a.width = imageWidth;
            params_a.height = imageHeight;
            avatar.setLayoutParams(params_a);
            params_re.height = imageHeight;
        }
    }

    /**
     * Stores the listener that each card's region click calls, and that onBindViewHolder requires
     * before filling a card.
     */
    public void setOnItemClickListener(HomeItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
