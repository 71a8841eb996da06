/*
 * Shows another user's profile: a square photo banner, name, age, gender, zodiac sign, like count
 * and call price, plus actions to follow, chat, video-call, report or block. A two-tab pager holds
 * an info page and a video page. Data arrives in two stages: a Broadcaster comes either from the
 * launch intent or from the lockUser request, which also caches it. A media request then splits
 * its items into photos and videos, and message 10002 triggers bindBroadcasterInfo. The
 * broadcaster field stays null until the first stage ends, which is why several click handlers
 * check it before use.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.adapter.BannerPagerAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.LeaderboardArr;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.fragments.MemberChildInfoFragm;
import com.weltatra.yizhiliao.fragments.VideoFragment;
import com.weltatra.yizhiliao.model.LocationManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.MediaResult;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.MessageController;
import com.weltatra.yizhiliao.utils.ZodiacUtil;
import com.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MemberInfoActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    ViewPager photoViewPager;
    @BindView(R.id.indicators)
    LinearLayout indicators;
    @BindView(R.id.priceDescTv)
    TextView priceDescTv;
    @BindView(R.id.sexTv)
    TextView sexTv;
    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.memeTv)
    TextView memeTv;
    @BindView(R.id.xingzuoTv)
    TextView xingzuoTv;
    @BindView(R.id.zanCountTv)
    TextView mFavourBtn;
    @BindView(R.id.txt_follows)
    TextView txt_follows;
    @BindView(R.id.videoChat_layout)
    LinearLayout mVideoChatLayout;
    @BindView(R.id.img_user)
    ImageView img_user;
    @BindView(R.id.message_layout)
    LinearLayout messageLayout;
    @BindView(R.id.view_ranking_list)
    LinearLayout view_ranking_list;

    /**
     * Read from the "invite_show" extra; only -1 makes showInviteDialog open the welcome dialog,
     * and a missing extra gives 0.
     */
    private int inviteShow;
    /**
     * Id of the shown profile from the "intend_data" extra; comparing it with the signed-in user's
     * id changes what follow, chat, video call and the top-right button do.
     */
    String userId;
    /**
     * Null until the intent or the lockUser reply supplies it; the media callback then sets its
     * photos and videos in place.
     */
    private Broadcaster broadcaster;

    private BannerPagerAdapter bannerManager;
    /**
     * Rebuilt from the broadcaster's photos on each bind, and shared with the banner adapter and
     * its click listener.
     */
    private List<BannersEntity> banners = new ArrayList<>();

    @BindView(R.id.tl_self)
    TabLayout tableLayout;

    @BindView(R.id.toptitleayout)
    LinearLayout topbarLayout;
    @BindView(R.id.top_bar_rightImg)
    ImageView topRightImg;


    @BindView(R.id.img_follow)
    ImageView img_follow;

    @BindView(R.id.fragmentviewPager)
    ViewPager fragmentviewPager;

    /**
     * Order matters: index 0 is the info page and 1 the video page, matching tabTitles and the
     * jump to item 1 when videos exist.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    public int currentTab = 0; //当前Tab页面索引
    private String[] tabTitles = new String[2];//每个Tab页面的标题
    private int bannerWidth;
    private int bannerHeight;

    @BindView(R.id.bottomLayout)
    LinearLayout bottomLayout;

    private VideoFragment videoFragment;
    private MemberChildInfoFragm childInfoFragment;
    private ReportReceiver reportReceiver;
    private AlertDialog reportDialog;//举报dialog


    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_new;
    }

    @Override
    protected void releaseResources() {
    }

    private void showInviteDialog() {
        if (inviteShow == -1) {
            DialogUtils.showConfirmDialog(this, true, R.string.welcome_title, R.string.invite_desc, (dialog, which) -> {
            }, null);
        }
    }

    @Override
    protected void initViews() {
        //套路状态栏
        makeStatusBarTransparent();
        // On API 23 and later the top bar is pushed down by the system status bar height, looked
        // up by resource name, so the bar sits below the now transparent status bar; if the
        // resource is not found the layout stays as it is.
        if (Build.VERSION.SDK_INT >= 23) {
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                int height = getResources().getDimensionPixelSize(resourceId);
                RelativeLayout.LayoutParams paramsTop = new RelativeLayout.LayoutParams(topbarLayout.getLayoutParams());
                paramsTop.setMargins(0, height, 0, 0);
                topbarLayout.setLayoutParams(paramsTop);
            }
        }
        inviteShow = getIntent().getIntExtra("invite_show", 0);

        LocationManager.getInstance().readProvinceData();
        bannerWidth = AppInfo.getInstance().screenWidth;
        // Height equals width, giving square banners.
        bannerHeight = bannerWidth;
        topRightImg.setImageResource(R.mipmap.icon_report);

        showInviteDialog();
    }

    @Override
    protected void preInit() {
        // FLAG_SECURE keeps the window's content out of screenshots and shows it blank on
        // non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * The follow area and the like count share one branch that toggles the follow state.
     */
    @OnClick({R.id.top_bar_backImg, R.id.follow_layout, R.id.videoChat_layout, R.id.zanCountTv, R.id.top_bar_rightImg, R.id.message_layout, R.id.view_ranking_list})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_bar_backImg:
                this.finish();
                break;
            case R.id.zanCountTv:
            case R.id.follow_layout:
                // Taps are ignored until the profile data has loaded.
                if (broadcaster == null) {
                    return;
                }
                if (userId.equals(ConfigPreferences.getInstance().getUserId())) {
                    showShortToast(getResources().getString(R.string.cannot_like_self));
                    return;
                }
                // Follow state 0 means not followed, so a tap sends 1; any other value sends 0.
                if (broadcaster.getFollowState() == 0) {//关注
                    updateFollowState(1);
                } else {
                    updateFollowState(0);
                }
                break;
            case R.id.videoChat_layout:
                onVideoChatClick();
                break;
            case R.id.top_bar_rightImg:
                // On one's own profile the report icon instead broadcasts "main_activity_intent".
                if (userId.equals(ConfigPreferences.getInstance().getUserId())) {
                    Intent i = new Intent();
                    i.setAction("main_activity_intent");
                    sendBroadcast(i);
                } else//举报
                {
                    showMoreMenu();
                }
                break;
            case R.id.message_layout:// 信息聊天
                if (broadcaster != null && broadcaster.getNickname() != null) {
                    Intent intent = new Intent(this, ChatActivity.class);
                    intent.putExtra("intend_data", userId);
                    intent.putExtra("nickname", broadcaster.getNickname());
                    startActivity(intent);
                }
                break;
            case R.id.view_ranking_list:// 打开排行榜
                // The broadcaster goes to RankActivity as a Serializable, even when it is still
                // null.
                Intent intent = new Intent(this, RankActivity.class);
                Bundle bundle = new Bundle();
                //传递数据
                bundle.putSerializable("broadcaster", broadcaster);
                //传递Bundle对象
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Registers the report receiver, then sets up tabs, fragments and pager before loading starts.
     * With a Broadcaster in the "Object_data" extra, only its media list is requested. Otherwise
     * the full profile is fetched first, and the media list follows through message 30302.
     */
    @Override
    protected void initData() {
        //订阅广播
        registerReportReceiver();
        userId = getIntent().getStringExtra("intend_data");

        // tabTitles为每个Tab页面的标题
        tabTitles[0] = getString(R.string.self_title);
        tabTitles[1] = getString(R.string.video_tag);

        // The tab listener and the page listener both keep currentTab in step; reselecting only
        // moves the pager, while selecting also restyles the tab text.
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                fragmentviewPager.setCurrentItem(currentTab);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
                fragmentviewPager.setCurrentItem(currentTab);
                setTabTextStyle(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextStyle(tab, false);
            }
        });
        // ViewPager raises any limit below 1 to 1, so the page next to the current one is still
        // created.
        fragmentviewPager.setOffscreenPageLimit(0);
        fragmentviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Moves the tab indicator to the page being scrolled, with zero offset and without
                // changing the selected text.
                tableLayout.setScrollPosition(i, 0.0F, false);
            }

            @Override
            public void onPageSelected(int i) {
                currentTab = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        childInfoFragment = new MemberChildInfoFragm();
        videoFragment = VideoFragment.newInstance(this);
        fragments.add(childInfoFragment);
        fragments.add(videoFragment);

        // The tabs take their titles from InfoPagerAdapter, which setupFragmentPager sets on the
        // pager right after.
        tableLayout.setupWithViewPager(fragmentviewPager);
        setupFragmentPager();

        MyApplication.getInstance().registerActivity(this);
        if (getIntent().getSerializableExtra("Object_data") != null) {
            broadcaster = (Broadcaster) getIntent().getSerializableExtra("Object_data");
            loadMediaList();
        } else {
            fetchBroadcaster(userId);
        }
    }

    private void setupFragmentPager() {

        fragmentviewPager.setAdapter(new InfoPagerAdapter(getSupportFragmentManager()));
    }

    /**
     * Shows at most six leaderboard portraits, each 40 dp square with a 4 dp end margin, followed
     * by an arrow; 9 entries give 6 images plus the arrow. The row is emptied first so a rebind
     * does not append duplicates. With no entries the row keeps its current visibility and
     * content.
     */
    private void showRankingList() {
        if (broadcaster != null && broadcaster.getLeaderboardArrs() != null && broadcaster.getLeaderboardArrs().size() > 0) {
            view_ranking_list.setVisibility(View.VISIBLE);
            int maxCount = 0;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 40.0F), DensityUtils.dp2px(this, 40.0F));
            lp.setMarginEnd(DensityUtils.dp2px(this, 4.0F));
            view_ranking_list.removeAllViews();
            for (LeaderboardArr list : broadcaster.getLeaderboardArrs()) {
                maxCount++;
                if (maxCount <= 6) {
                    ImageView imageView = new ImageView(this);
                    imageView.setLayoutParams(lp);
                    GlideUtils.loadIfNotEmpty(list.getPortrait(), imageView);
                    view_ranking_list.addView(imageView);
                }
            }
            ImageView imageArrow = new ImageView(this);
            imageArrow.setImageResource(R.mipmap.ic_arrow);
            view_ranking_list.addView(imageArrow);
        }

    }

    /**
     * Copies the loaded broadcaster into the header views and the banner. 500 ms later it hands
     * the data to both fragments and fills the ranking row. It runs from message 10002 after the
     * media callback has set photos and videos, and does nothing while broadcaster is null.
     */
    private void bindBroadcasterInfo() {
        if (broadcaster != null) {

            if (broadcaster.getNickname() != null) {
                txt_nickname.setText(broadcaster.getNickname());
            }
            // The id label shows userId from the intent, not a field of the broadcaster.
            memeTv.setText(userId);
            // The birthday string is parsed as a long before being passed to CommonUtils.getAge; an
            // empty or non-numeric one leaves the age text unchanged, as it does the sign below.
            try {
                sexTv.setText(String.valueOf(CommonUtils.getAge(Long.valueOf(broadcaster.getBirthday()))));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            Drawable drawable;
            if (broadcaster.getGender() == 0) {//0=女，1=男
                sexTv.setBackgroundResource(R.drawable.chat_state_offline);
                drawable = getResources().getDrawable(R.mipmap.icon_femal);
            } else {
                sexTv.setBackgroundResource(R.drawable.chat_state_online);
                drawable = getResources().getDrawable(R.mipmap.icon_male);
            }
            // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
            // drawable's minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            sexTv.setCompoundDrawables(drawable, null, null, null);

            GlideUtils.loadIfNotEmpty(broadcaster.getPortrait(), img_user);
            if (!TextUtils.isEmpty(broadcaster.getBirthday())) {
                try {
                    // The birthday is parsed once for the month and once for the day; the month
                    // from CommonUtils.getMonth is raised by one before ZodiacUtil picks the sign
                    // name from the xingzuo array.
                    String value = ZodiacUtil.zodiacSign(CommonUtils.getMonth(Long.valueOf(broadcaster.getBirthday())) + 1, CommonUtils.getDayOfMonth(Long.valueOf(broadcaster.getBirthday())), getResources().getStringArray(R.array.xingzuo));
                    xingzuoTv.setText(value);
                } catch (NumberFormatException e) {

                    e.printStackTrace();
                }
            }
            try {
                updateFollowUi(broadcaster.getFollowState());
            } catch (Exception e) {
                e.printStackTrace();
            }
            int chargeValue = broadcaster.getChargeValues();
            // A zero or negative price hides the label but keeps its space; a price of 30 is
            // formatted into call_price.
            if (chargeValue <= 0) {
                priceDescTv.setVisibility(View.INVISIBLE);
            } else {
                priceDescTv.setText(getString(R.string.call_price, chargeValue));
            }

            try {
                banners.clear();
                List<MediaEntity> photoEntitys = new ArrayList<>();
                if (broadcaster != null && broadcaster.getPhotos() != null) {
                    photoEntitys = broadcaster.getPhotos();
                }
                // without photos the portrait is shown as the only banner
                if (photoEntitys.size() == 0) {
                    MediaEntity mediaEntity = new MediaEntity();
                    mediaEntity.setUrl(broadcaster.getPortrait());
                    List<MediaEntity> photo = new ArrayList<>();
                    photo.add(mediaEntity);
                    photoEntitys.addAll(photo);
                }

                for (MediaEntity media : photoEntitys) {
                    BannersEntity banner = new BannersEntity();
                    banner.setCover(media.getUrl());
                    banners.add(banner);
                }

                setupBannerPager();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // When both the signed-in user and this profile have auth 2, the bottom action bar is
            // hidden.
            if (MyApplication.getBroadcaster().getAuth() == 2 && broadcaster.getAuth() == 2) {
                bottomLayout.setVisibility(View.GONE);
            }

            // The 500 ms delay defers the fragment updates; the finishing check keeps the callback
            // from touching fragments and views after the screen has closed.
            new Handler().postDelayed(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                videoFragment.setBroadcaster(broadcaster);
                childInfoFragment.updateInfo(broadcaster);

                // Any video switches the pager to the video tab.
                if (broadcaster != null && broadcaster.getVideos() != null && broadcaster.getVideos().size() > 0) {
                    fragmentviewPager.setCurrentItem(1);
                }

                showRankingList();
            }, 500);
        }
    }

    /**
     * Checks in order that the data has loaded, that the profile is not one's own and that the
     * broadcaster state is not 2 (busy); only then does it start the call.
     */
    private void onVideoChatClick() {
        if (broadcaster == null) {
            showShortToast(getResources().getString(R.string.request_err));
            return;
        }
        if (ConfigPreferences.getInstance().getUserId().equals(userId)) {
            showShortToast(getResources().getString(R.string.cannot_chat_self));
            return;
        }
        if (broadcaster.getState() == 2) {
            showShortToast(getResources().getString(R.string.is_busy));
        } else {
            startVideoCall();
        }

    }

    /**
     * A price is needed only when the callee has auth 2; for anyone else chargeValue stays 0, so
     * the buy prompt appears only if the deposit is negative. With a price of 30 and a deposit of
     * 20, the buy prompt opens, and its confirm opens AccountActivity with "0". With a deposit of
     * 30, CallingChatActivity starts with the callee's id and broadcaster.
     */
    private void startVideoCall() {
        int chargeValue = 0;
        if (broadcaster.getAuth() == 2) {
            chargeValue = broadcaster.getChargeValues();
            // An auth-2 callee without a positive price is reported as a request error.
            if (chargeValue <= 0) {
                showShortToast(getString(R.string.request_err));
                return;
            }
        }
        if (MyApplication.getBroadcaster().getDeposit() < chargeValue) {
            DialogUtils.showConfirmDialog(this, R.string.prompt_buy, R.string.dialog_buy_diamond, (dialog, which) -> startActivityWithData(AccountActivity.class, "0"), (dialog, which) -> {
            });
        } else {
            Intent intent = new Intent(this, CallingChatActivity.class);
            intent.putExtra("remote_user", userId);
            intent.putExtra("Object_data", broadcaster);
            intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
            intent.putExtra("xdL_encr_key_", "");
            startActivity(intent);
        }
    }

    /**
     * Paired with the unregister in onDestroy; the receiver closes this screen when a
     * "report_message" broadcast arrives.
     */
    private void registerReportReceiver() {
        reportReceiver = new ReportReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("report_message");
        registerReceiver(reportReceiver, mFilter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy where registerReportReceiver never ran.
        if (reportReceiver != null) {
            unregisterReceiver(reportReceiver);
        }
    }

    /**
     * Lists the reasons from R.array.report under the report label followed by the nickname.
     * Picking one shows the success toast, closes the dialog and sends userId with the chosen
     * reason text through UserApi. Nothing opens while broadcaster is null.
     */
    public void initExtra() {
        final String[] extra = getResources().getStringArray(R.array.report);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        if (broadcaster != null) {
            String nickName = "";
            if (broadcaster.getNickname() != null) {
                nickName = broadcaster.getNickname();
            }

            dialog.setTitle(getResources().getString(R.string.report) + nickName);
            dialog.setItems(extra, (dialogInterface, i) -> {
                showShortToast(getResources().getString(R.string.retport_succ));
                // reportDialog is assigned below before the dialog is shown, so it is set by the
                // time an item is tapped.
                reportDialog.dismiss();
                UserApi.getInstance().getListByKind(userId, extra[i], new MemberInfoUnblockCallback(this));
            });
            reportDialog = dialog.create();
            reportDialog.show();
        }
    }

    /**
     * Offers two items: report opens the reasons dialog of initExtra, and blacklist sends a block
     * request for userId at once.
     */
    public void showMoreMenu() {

        ActionSheetDialog dialog = new ActionSheetDialog(this);
        dialog.builder();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.addSheetItem(getResources().getString(R.string.report), ActionSheetDialog.ActionSheetColor.Blue, i -> initExtra());
        dialog.addSheetItem(getResources().getString(R.string.blacklist), ActionSheetDialog.ActionSheetColor.Blue, i -> UserApi.getInstance().blockUser(userId, new MemberInfoBlockCallback(this)));
        dialog.setItemColor(Color.BLUE);
        dialog.show();
    }

    /**
     * Applies the new state locally first, lowering or raising likeCount by one, refreshes the
     * icons and then sends the state with setUserState. Following also messages the user and
     * broadcasts "main_activity_receive".
     */
    private void updateFollowState(final int state) {
        // taps within 5 seconds of the previous one are rejected
        long time2 = (new Date()).getTime() - lastLikeTime;
        // A tap at 0 s passes. A tap at 3 s is refused and moves lastLikeTime to 3 s, so a tap at
        // 7 s is refused too; each refused tap restarts the 5 s wait.
        if (time2 > 5000) {
            broadcaster.setFollowState(state);
            if (state == 0)
                broadcaster.setLikeCount(broadcaster.getLikeCount() - 1);
            else {
                broadcaster.setLikeCount(broadcaster.getLikeCount() + 1);
                sendFollowBroadcast();
            }
            updateFollowUi(state);
            lastLikeTime = (new Date()).getTime();
            LogUtils.logDebug("postLike", "time:" + lastLikeTime);
            UserApi.getInstance().setUserState(userId, state, new HttpCallback() {
            });
        } else {
            lastLikeTime = (new Date()).getTime();
            showLongToast(getString(R.string.too_frequent));
        }
    }

    /**
     * Result 0 counts as success. Anything else, or a reply that does not parse, leaves
     * broadcaster unset, and no media request follows. On success a SimpleBroadcaster copy is
     * saved to the local cache, and message 30302 starts loadMediaList.
     */
    protected void parseBroadcasterInfo(String response) {
        BroadcasterInfoResult infoResult = JsonUtils.fromJson3(response, BroadcasterInfoResult.class);
        if (infoResult != null && infoResult.getResult() == 0) {
            broadcaster = infoResult.getData();
            SimpleBroadcaster sb = new SimpleBroadcaster(broadcaster);
            SimpleBroadcasterDao.getInstance().saveOrUpdate(sb);
            if (handler != null) {
                handler.obtainMessage(30302).sendToTarget();
            }
        }
    }

    /**
     * Gives the tab the custom_tab_layout_text view on first use, then switches its text1 TextView
     * between the bold and normal tab styles.
     */
    public void setTabTextStyle(TabLayout.Tab tab, boolean isSelected) {
        if (tab.getCustomView() == null) {
            tab.setCustomView(R.layout.custom_tab_layout_text);
        }
        View customView = tab.getCustomView();
        TextView tabTextView = customView.findViewById(android.R.id.text1);

        if (isSelected) { //设置Tab Text为粗体
            tabTextView.setTextAppearance(this, R.style.TabLayoutBoldTextSize);
        } else { //设置Tab Text为正常
            tabTextView.setTextAppearance(this, R.style.TabLayoutNormalTextSize);
        }
    }

    /**
     * Time in ms of the last follow tap, accepted or refused; 0 lets the first tap through.
     */
    private long lastLikeTime = 0;

    /**
     * State 0 shows the white star and the plain follow icon, and 1 shows the filled star and
     * follow_on; other values leave the icons unchanged. Both count labels show likeCount, so
     * broadcaster must be non-null.
     */
    private void updateFollowUi(int state) {

        if (state == 0) {
            //喜欢
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_xingxing_white);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFavourBtn.setCompoundDrawables(drawable, null, null, null);
            //关注
            img_follow.setImageResource(R.mipmap.icon_follow);

        } else if (state == 1) {

            //喜欢
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_xingxing);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mFavourBtn.setCompoundDrawables(drawable, null, null, null);
            //关注
            img_follow.setImageResource(R.mipmap.icon_follow_on);

        }
        mFavourBtn.setText(String.valueOf(broadcaster.getLikeCount()));
        txt_follows.setText(String.valueOf(broadcaster.getLikeCount()));
    }

    /**
     * 10002 binds the loaded data unless the screen is closing, 30302 requests media after a
     * fetched profile, and 30305 removes the loading dialog and shows a weak-signal toast.
     */
    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 10002:
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                bindBroadcasterInfo();
                break;
            case 30302:
                loadMediaList();
                break;
            case 30305:
                DialogUtils.dismissLoading();
                showShortToast(getString(R.string.the_signal_is_not_good));
                break;
        }
    }

    private void loadMediaList() {

        // Requests every media type for userId; the reply goes to apiCallback.
        UserApi.getInstance().setLockedByType("all", userId, true, apiCallback);
    }

    /**
     * Splits the media into photos (type "photo") and everything else, stored as videos, on the
     * shared broadcaster, which must already be set. Message 10002 then binds the screen. A failed
     * request or a non-zero result only hides the loading dialog.
     */
    HttpCallback apiCallback = new HttpCallback() {
        @Override
        public void onSuccess(String response) {
            LogUtils.logDebug("response", response);
            DialogUtils.dismissLoading();

            MediaResult result = JsonUtils.fromJson3(response, MediaResult.class);
            if (result != null && result.getResult() == 0) {
                List<MediaEntity> mediaEntities = new ArrayList<>();
                List<MediaEntity> mediaPhotos = new ArrayList<>();

                if (result.getData() != null && result.getData().size() > 0) {
                    for (MediaEntity mediaEntity : result.getData()) {
                        if (mediaEntity.getType().equals("photo")) {
                            mediaPhotos.add(mediaEntity);
                        } else {
                            mediaEntities.add(mediaEntity);
                        }
                    }
                }
                // A missing or empty list still replaces both lists with empty ones.
                broadcaster.setVideos(mediaEntities);
                broadcaster.setPhotos(mediaPhotos);
                if (handler != null) {
                    handler.sendEmptyMessage(10002);
                }
            }
        }

        @Override
        public void onFailure(Map<String, ?> response) {
            DialogUtils.dismissLoading();
        }
    };

    /**
     * Loads the profile by id; success goes through parseBroadcasterInfo, and failure posts
     * message 104 with a network error text to the handler.
     */
    public void fetchBroadcaster(String broadcasterId) {
        UserApi.getInstance().lockUser(broadcasterId, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                parseBroadcasterInfo(response);
            }

            @Override
            public void onFailure(Map<String, ?> response) {
                if (handler != null) {
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }
        });
    }


    /**
     * The adapter is created and attached on the first call only; later binds only pass the
     * rebuilt banner list. The click listener is set again each time and opens ImagePagerActivity
     * with every cover URL and the tapped index.
     */
    private void setupBannerPager() {
        indicators.setGravity(Gravity.CENTER);
        if (bannerManager == null) {
            bannerManager = new BannerPagerAdapter(this, photoViewPager, indicators, bannerWidth, bannerHeight);
            photoViewPager.setAdapter(bannerManager);
            photoViewPager.addOnPageChangeListener(bannerManager);
            bannerManager.setBanners(banners);
        } else {
            bannerManager.setBanners(banners);
        }
        bannerManager.setOnItemClickListener((bannerViewHolder, position) -> {
            if (banners == null) {
                return;
            }
            String[] urls = new String[banners.size()];
            for (int i = 0; i < banners.size(); i++) {
                urls[i] = banners.get(i).getCover();
            }
            Intent intent = new Intent(MemberInfoActivity.this, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", position);
            startActivity(intent);
        });

    }


    class ReportReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("report_message")) {
                MemberInfoActivity.this.finish();
            }
        }
    }

    /**
     * Sends the fouse_message text to the followed user through MessageController, then broadcasts
     * "main_activity_receive".
     */
    private void sendFollowBroadcast() {
        MessageController.sendTextMessage(userId, getString(R.string.fouse_message));
        Intent i = new Intent();
        i.setAction("main_activity_receive");
        sendBroadcast(i);
    }

    /**
     * Serves the fragments list by position. getPageTitle falls back to the first title for any
     * index outside tabTitles, so position 5 gives the info title.
     */
    private class InfoPagerAdapter extends FragmentStatePagerAdapter {

        public InfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }


        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= tabTitles.length) {
                return tabTitles[0];
            }
            return tabTitles[position];
        }
    }

}
