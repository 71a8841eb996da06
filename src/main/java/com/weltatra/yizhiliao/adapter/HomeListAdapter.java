/*
 * Feeds a RecyclerView with an optional banner carousel row followed by one card per broadcaster.
 * The banner takes position 0 only when the banner list is non-empty, and every card position is
 * then shifted down by one. Each card shows an avatar, nickname, like count, a new-user badge, an
 * online or offline label and a location line. Clicking a card's region reports the broadcaster
 * index to the listener. All cards share one style, and the banner is inset by 12dp from the
 * screen width.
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

import java.util.ArrayList;
import java.util.List;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static so the static holder classes can convert dp to pixels; every new adapter replaces it
     * for all instances.
     */
    private static Context context;
    /**
     * Always 0 or 1, recomputed by setData from the banner list.
     */
    private int bannerCount = 1;
    private LayoutInflater inflater;
    private List<Broadcaster> broadcasters;
    private List<BannersEntity> banners = new ArrayList<>();
    /**
     * Square card image size in pixels, shared by all instances; reset to 0 in the constructor and
     * recomputed by each new item holder.
     */
    private static int imageWidth = 0;
    private static int imageHeight = 0;
    private BannerPagerAdapter bannerAdapter;
    private HomeListItemClickListener itemClickListener;

    public interface HomeListItemClickListener {

        void onItemClick(int position);
    }

    /**
     * Calls setData, so list2 must be non-null here as well.
     */
    public HomeListAdapter(Context ctx, List<Broadcaster> list, List<BannersEntity> list2) {
        context = ctx;
        broadcasters = list;
        inflater = LayoutInflater.from(ctx);

        ctx.getResources().getStringArray(R.array.chatState);
        imageWidth = 0;
        imageHeight = 0;
        setData(list, list2);
        // Loaded before any binding, which looks up province, city and country names through
        // LocationManager.
        LocationManager.getInstance().readProvinceData();
    }

    /**
     * Does not notify the RecyclerView; callers refresh it after swapping the lists.
     */
    public void setData(List<Broadcaster> list, List<BannersEntity> list2) {
        broadcasters = list;
        banners = list2;
        if (list2.size() > 0) {
            bannerCount = 1;
        } else {
            bannerCount = 0;
        }
    }

    @Override
    public int getItemCount() {
        // E.g. 6 broadcasters plus banners make 7 rows; without banners, 6.
        return bannerCount + getBroadcasterCount();
    }

    @Override
    public int getItemViewType(int position) {
        getBroadcasterCount();
        // Only position 0 can be the banner, since bannerCount is at most 1.
        return ((bannerCount != 0) && (position < bannerCount)) ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HomeListBannerHolder) {
            bindBanner((HomeListBannerHolder) holder);
        } else if (holder instanceof HomeListItemHolder) {
            // Cards are filled only when a listener is present, so setOnItemClickListener must
            // come before binding.
            if (itemClickListener != null) {
                if (bannerCount != 0) {
                    // Adapter position 1 becomes broadcaster 0 when the banner row exists.
                    position--;
                }
                HomeListItemHolder homeItemHolder = (HomeListItemHolder) holder;
                final int pos = position;
                // Set again on every bind, so a recycled card reports the index it currently
                // shows.
                homeItemHolder.regionLayout.setOnClickListener(v -> itemClickListener.onItemClick(pos));

                if (broadcasters.size() > 0) {
                    Broadcaster broadcaster = broadcasters.get(position);
                    String headImg = broadcaster.getPortrait();
                    String nickName = broadcaster.getNickname();

                    if (CommonUtils.isWithinTwoWeeks(context, broadcaster.getRegisterTime())) {
                        homeItemHolder.newImg.setVisibility(View.VISIBLE);
                    } else {
                        homeItemHolder.newImg.setVisibility(View.GONE);
                    }


                    String min = CommonUtils.formatTimeAgo(context, broadcaster.getLastActiveAt());
                    // The online label and icon appear only for a "-1" result from formatTimeAgo
                    // with isDND() false; every other case shows offline.
                    if (min.equals("-1")) {
                        if (!broadcaster.isDND()){
                            homeItemHolder.onlineText.setText(context.getString(R.string.home_online));
                            homeItemHolder.onlineIcon.setVisibility(View.VISIBLE);
                            homeItemHolder.onlineText.setTextColor(context.getResources().getColor(R.color.white_bg));
                        }else {
                            homeItemHolder.onlineText.setText(context.getString(R.string.home_offline));
                            homeItemHolder.onlineIcon.setVisibility(View.GONE);
                            homeItemHolder.onlineText.setTextColor(context.getResources().getColor(R.color.white_bg));
                        }

                    } else {
                        homeItemHolder.onlineText.setText(context.getString(R.string.home_offline));
                        homeItemHolder.onlineIcon.setVisibility(View.GONE);
                        homeItemHolder.onlineText.setTextColor(context.getResources().getColor(R.color.white_bg));
                    }

                    // A language value of 2 shows the country; any other value, including 0 when
                    // unset, shows province and city.
                    int language = ConfigPreferences.getInstance().getIntOrZero("language");
                    final LocationManager locationManager = LocationManager.getInstance();
                    if (language == 2) {
                        String countryName = locationManager.getCountry(broadcaster.getCountry());
                        if (TextUtils.isEmpty(countryName)) {
                            homeItemHolder.locationLayout.setVisibility(View.GONE);
                        } else {
                            homeItemHolder.locationLayout.setVisibility(View.VISIBLE);
                            homeItemHolder.locationText.setText(countryName);
                        }
                    } else {
                        String pName = locationManager.getProvince(broadcaster.getProvince());
                        String cName = locationManager.getCity(broadcaster.getProvince(), broadcaster.getCity());
                        if (TextUtils.isEmpty(pName) && TextUtils.isEmpty(cName)) {
                            homeItemHolder.locationLayout.setVisibility(View.GONE);
                        } else {
                            StringBuffer stringBuffer = new StringBuffer();
                            homeItemHolder.locationLayout.setVisibility(View.VISIBLE);
                            // Both names give "Province-City"; otherwise only the one non-empty
                            // name shows.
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
                    // Both branches use the same default placeholder image.
                    if (!TextUtils.isEmpty(headImg)) {
                        GlideUtils.loadIfNotEmptyWithPlaceholder(headImg, homeItemHolder.avatar, R.mipmap.anchor_default);
                    } else {
                        GlideUtils.loadRawUrl("", homeItemHolder.avatar, R.mipmap.anchor_default);
                    }
                    homeItemHolder.stateText.setText(String.valueOf(broadcaster.getLikeCount()));
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            // banner holder
            return new HomeListBannerHolder(inflater.inflate(R.layout.layout_banner_viewpager, parent, false));
        } else if (viewType == 1) {
            // list item holder
            return new HomeListItemHolder(inflater.inflate(R.layout.index_item_new, parent, false));
        }
        // Not reached, because getItemViewType returns only 0 or 1.
        return null;
    }

    public int getBroadcasterCount() {
        return broadcasters.size();
    }

    public boolean isBannerPosition(int position) {
        return (bannerCount != 0) && (position < bannerCount);
    }

    private void bindBanner(HomeListBannerHolder holder) {
        // On the first bind of a pager, a BannerPagerAdapter is created and attached as both
        // adapter and page listener, or the pager is hidden when there are no banners. Later binds
        // only refresh the banner list.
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
        // Reinstalled on every bind and reads the banners field at click time.
        bannerAdapter.setOnItemClickListener((view, position) -> {

            BannersEntity banners1 = banners.get(position);
            String link = banners1.getLink();
            // Empty links and "#" do nothing.
            if (TextUtils.isEmpty(link) || link.equals("#")) {

            } else {
                // Target 0 opens the link in ConverWebActivity through the "intend_data" extra;
                // any other target goes through AppJump.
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
    static class HomeListBannerHolder extends RecyclerView.ViewHolder {

        ViewPager pager;
        ViewGroup indicators;

        public HomeListBannerHolder(View itemView) {
            super(itemView);
            pager = (ViewPager) itemView.findViewById(R.id.viewPager);
            indicators = (ViewGroup) itemView.findViewById(R.id.indicators);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
            // E.g. a 1080px screen where 1dp is 3px gives a width of 1080 - 36 = 1044 and a height
            // of 348 - 30 = 318.
            int width = AppInfo.getInstance().screenWidth - DensityUtils.dp2px(context, 12f);
            int height = width / 3;
            params.height = height - DensityUtils.dp2px(context, 10f);
            params.width = width;
            params.gravity = Gravity.CENTER_HORIZONTAL;
            pager.setLayoutParams(params);

        }
    }


    /**
     * Holds one card's views. The constructor makes the region and avatar a square of half the
     * screen width and stores that size in the static fields.
     */
    public static class HomeListItemHolder extends RecyclerView.ViewHolder {
        private TextView stateText;
        private TextView nickNameText;
        private TextView locationText;
        private ImageView avatar;
        private ImageView newImg;
        private ImageView onlineIcon;
        private TextView onlineText;
        private RelativeLayout regionLayout;
        private LinearLayout locationLayout;


        public HomeListItemHolder(View itemView) {
            super(itemView);

            onlineText = itemView.findViewById(R.id.tv_online);
            onlineIcon = itemView.findViewById(R.id.iv_online);
            stateText = itemView.findViewById(R.id.stateTv);
            nickNameText = (TextView) itemView.findViewById(R.id.nickNameTv);
            locationText = (TextView) itemView.findViewById(R.id.locationTv);
            avatar = (ImageView) itemView.findViewById(R.id.view_avatar);
            newImg = (ImageView) itemView.findViewById(R.id.img_new);
            regionLayout = (RelativeLayout) itemView.findViewById(R.id.regionLayout);
            locationLayout = (LinearLayout) itemView.findViewById(R.id.LocationLayout);


            int height = AppInfo.getInstance().screenHeight;
            int width = AppInfo.getInstance().screenWidth;
            FrameLayout.LayoutParams params_re = (FrameLayout.LayoutParams) regionLayout.getLayoutParams();
            // E.g. a 1080px-wide screen gives a 540 by 540 image.
            imageWidth = width / 2;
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
     * Stores the listener for card region clicks; it also enables filling cards in
     * onBindViewHolder.
     */
    public void setOnItemClickListener(HomeListItemClickListener listener) {
        this.itemClickListener = listener;
    }


}
