/*
 * Shows the user's own profile: a header with nickname, uid, avatar, blurred background and a
 * level badge above a three-page ViewPager synced with an icon-only TabLayout. Profile data comes
 * from the broadcaster cached in MyApplication, or from UserApi.getConfig. The getConfig callback
 * posts message 101 (response string) or 104 (no data or failure) through presenter, and onMessage
 * handles those codes. showBroadcaster fills the header and pushes the same broadcaster to all
 * three child pages, so the pages must exist and stay in their fixed order. EventBus and LiveKit
 * registrations are made during setup and removed in onDestroy. A static cachedPortrait keeps the
 * same portrait URL from being loaded into the images again.
 */
package com.weltatra.yizhiliao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.AvatarActivity;
import com.weltatra.yizhiliao.activity.SelfInfoActivity;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.model.YLEvent;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfNewFragment extends BaseFragment {
    @BindView(R.id.memeTv)
    TextView memeTv;
    @BindView(R.id.memeIDTv)
    TextView memeIDTv;
    @BindView(R.id.tl_self)
    TabLayout tableLayout;
    @BindView(R.id.fragmentviewPager)
    ViewPager fragmentviewPager;
    @BindView(R.id.avatarImg)
    ImageView avatarImg;
    @BindView(R.id.editImg)
    ImageView editImg;
    @BindView(R.id.swipyRefreshLayout)
    SwipyRefreshLayout swipyRefreshLayout;
    @BindView(R.id.imagebg)
    ImageView imagebg;

    @BindView(R.id.img_level)
    ImageView img_level;
    @BindView(R.id.whoLayout)
    FrameLayout whoLayout;
    @BindView(R.id.viewpagerLayout)
    LinearLayout viewpagerLayout;
    @BindView(R.id.ly_top_button)
    RelativeLayout ly_top_button;
    @BindView(R.id.img_package)
    ImageView img_package;
    /**
     * Static, so every instance of this fragment shares it. showBroadcaster and onMessage reload
     * images only when the portrait differs from this value. initListeners resets it to "" so a
     * new instance always draws the portrait once.
     */
    private static String cachedPortrait = "";
    /**
     * The order is fixed by initViews as child info, video, gallery. pageAt callers cast index 0,
     * 1 and 2 to exactly those types, so reordering breaks the casts.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    private SelfChildInfoFragment childInfoFragment;
    private VideoGalleryFragment videoFragment;
    private GalleryFragment galleryFragment;
    /**
     * Drives both the adapter's getCount and the offscreen limit. 3 - 1 = 2 keeps both neighbours
     * of any page alive, so all three pages stay created for showBroadcaster to update.
     */
    private int pageCount = 3; // fragment 页数
    private int currentPage = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_self_new;
    }

    @Override
    protected void initViews(View v, Bundle savedInstanceState) {
        // Must be balanced by the unregister in onDestroy, or EventBus keeps delivering onEvent to
        // a destroyed fragment.
        EventBus.getDefault().register(this);
        childInfoFragment = new SelfChildInfoFragment();
        videoFragment = new VideoGalleryFragment();
        galleryFragment = new GalleryFragment();
        fragments.add(childInfoFragment);
        fragments.add(videoFragment);
        fragments.add(galleryFragment);
        // Registered before any tab exists. Adding the first tab selects it, so onTabSelected can
        // already run with position 0 at that point, before the adapter is set.
        tableLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                currentPage = tab.getPosition();
                fragmentviewPager.setCurrentItem(currentPage);
                Log.i("zz", "onTabReselected:===> " + tab.getPosition());
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentPage = tab.getPosition();
                fragmentviewPager.setCurrentItem(currentPage);
                Log.i("zz", "onTabSelected: ");
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.i("", "onTabUnselected: ");
            }
        });
        // Tabs are added in the same order as the fragments list, so tab position n always maps to
        // page n.
        TabLayout.Tab tabone = tableLayout.newTab();
        tabone.setCustomView(createTabView(R.mipmap.icon_self_info));
        tableLayout.addTab(tabone);
        TabLayout.Tab tabtwo = tableLayout.newTab();
        tabtwo.setCustomView(createTabView(R.mipmap.icon_self_video));
        tableLayout.addTab(tabtwo);
        TabLayout.Tab tabthree = tableLayout.newTab();
        tabthree.setCustomView(createTabView(R.mipmap.icon_self_pic));
        tableLayout.addTab(tabthree);
        setPageListener();
        setupViewPager();
        // With pageCount 3 this is 2, so no page is destroyed while swiping.
        fragmentviewPager.setOffscreenPageLimit(pageCount - 1);
        fragmentviewPager.setCurrentItem(currentPage);
    }

    /**
     * Builds an icon-only tab view. getPageTitle returns "" because these custom views carry the
     * icons instead of text.
     */
    private View createTabView(int image) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.item_tablelayout, null);
        ImageView imageView = (ImageView) customView.findViewById(R.id.tabicon);
        imageView.setImageResource(image);
        return customView;
    }

    /**
     * Handles the pager-to-tab direction of the sync. The tab listener in initViews handles the
     * tab-to-pager direction.
     */
    private void setPageListener() {
        fragmentviewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset of 0 snaps the indicator to the page under the scroll instead of
                // following the finger.
                tableLayout.setScrollPosition(position, 0.0F, false);
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                LogUtils.logDebug("sellffragment", position + "");
                if (position == 1) {
                    ((VideoGalleryFragment) pageAt(1)).reloadMediaList();
                } else if (position == 2) {
                    ((GalleryFragment) pageAt(2)).loadMedia();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // SETTLING happens once a swipe is released or a programmatic scroll starts. The
                // refresh it triggers uses the cached broadcaster when that is less than five
                // minutes old.
                if (state == ViewPager.SCROLL_STATE_SETTLING) {
                    refreshData();
                }
            }
        });
    }

    private Fragment pageAt(int position) {
        return childPage(fragments.get(position));
    }

    private void refreshData() {
        loadBroadcaster(false);
    }

    /**
     * Uses the child fragment manager because the pages are nested in this fragment. getItem
     * returns null only outside the list range, which cannot happen while pageCount equals
     * fragments.size().
     */
    private void setupViewPager() {
        fragmentviewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pageCount;
            }

            @Override
            public Fragment getItem(int position) {
                if (position >= 0 && position < fragments.size()) {
                    return fragments.get(position);
                }
                return null;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });

    }
    @Override
    protected void initData() {
        // Only a pull from the top forces a network reload with the loading dialog. The spinner is
        // hidden after 300 ms whatever the direction and whether or not the request has finished.
        swipyRefreshLayout.setOnRefreshListener(direction -> {
            if (direction == SwipyRefreshLayoutDirection.TOP) {
                loadBroadcaster(true);
            }
            new Handler().postDelayed(() -> swipyRefreshLayout.setRefreshing(false),300);
        });
    }

    @Override
    protected void initListeners() {
        // Resetting here means the first showBroadcaster of this instance reloads the avatar and
        // background even when the URL matches the one an earlier instance drew.
        cachedPortrait = "";
        // Paired with removeEventHandler in onDestroy.
        LiveKit.addEventHandler(presenter);
        // On API 23 and later, the top button row is pushed down by a top margin equal to the
        // system status bar height. getIdentifier returns 0 when that dimension is absent, and
        // then the layout is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int resourceIds = getResources().getIdentifier("status_bar_height", "dimen", "android");

            if (resourceIds > 0) {
                int statusBarHeight = getResources().getDimensionPixelSize(resourceIds);
                // Copying the existing params keeps width and height. setMargins then replaces all
                // four margins, leaving only the top one.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ly_top_button.getLayoutParams());
                params.setMargins(0 , statusBarHeight, 0, 0);
                ly_top_button.setLayoutParams(params);
            }
        }
        // A known broadcaster is drawn after 200 ms. Because true is passed next, the network
        // request still runs, whatever the age of the cache.
        if (MyApplication.getBroadcaster() != null) {
            new Handler().postDelayed(() -> showBroadcaster(MyApplication.getBroadcaster()),200);
        }
        loadBroadcaster(true);
    }
    @OnClick({R.id.avatarImg, R.id.editImg})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.editImg:
                navigateTo(SelfInfoActivity.class);
                break;
            case R.id.avatarImg:
                // Nothing opens without a known portrait. Request code 7 is the one
                // onActivityResult checks for.
                if (MyApplication.getBroadcaster() != null && MyApplication.getBroadcaster().getPortrait() != null) {
                    AvatarActivity.startForResult(this, MyApplication.getBroadcaster().getPortrait(),7);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the avatar is refreshed here, from the "intend_data" extra, and cachedPortrait is
        // not updated.
        if (resultCode == Activity.RESULT_OK && requestCode == 7) {
            String path = data.getStringExtra("intend_data");
            if (!TextUtils.isEmpty(path)) {
                GlideUtils.loadIfNotEmpty(path, avatarImg);
            }
        }
    }


    @Override
    public void onDestroy() {
        // The LiveKit handler is removed before super.onDestroy, and EventBus is unregistered
        // after it. Both are symmetric with their registrations.
        LiveKit.removeEventHandler(presenter);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YLEvent event) {
        // Type 2 carries an image path as its object. Both images are reloaded directly and
        // cachedPortrait is left as it was.
        if (event.getEventType() == 2) {
            String path = (String) event.getObject();
            if (!TextUtils.isEmpty(path)) {
                GlideUtils.loadIfNotEmpty(path, avatarImg);
                GlideUtils.loadIfNotEmpty(path, imagebg);
            }
        }
    }

    @Override
    public void onMessage(Message message) {
        switch (message.what) {
            // On MESSAGE_UPDATEINFO, cachedPortrait is updated only when the portrait differs and the
            // fragment is visible. While hidden, nothing is drawn.
            case LiveKit.MESSAGE_UPDATEINFO:
                if (!TextUtils.isEmpty(MyApplication.getBroadcaster().getPortrait())) {
                    if (!cachedPortrait.equals(MyApplication.getBroadcaster().getPortrait())) {
                        if (isAdded() && isVisible()) {
                            cachedPortrait = MyApplication.getBroadcaster().getPortrait();
                            GlideUtils.loadIfNotEmpty(MyApplication.getBroadcaster().getPortrait(), avatarImg);
                            GlideUtils.loadBlurred(MyApplication.getBroadcaster().getPortrait(), imagebg);
                            showBroadcaster(MyApplication.getBroadcaster());
                        }
                    }
                }
                break;
            // Dismisses the dialog shown by loadBroadcaster. A parsed result of 0 with data
            // replaces the global broadcaster and redraws. A parsed failure shows the server
            // message. An unparsable body shows the generic error, but only while attached,
            // because getString needs a context.
            case 101:
                DialogUtils.dismissLoading();

                BroadcasterInfoResult bresult = JsonUtils.fromJson3((String) message.obj, BroadcasterInfoResult.class);
                LogUtils.logDebug("cba", "a123" + (String) message.obj);
                if (bresult != null && bresult.getResult() == 0 && bresult.getData() != null) {
                    MyApplication.setBroadcaster(bresult.getData());
                    showBroadcaster(MyApplication.getBroadcaster());
                } else if (bresult != null) {
                    showToast(bresult.getMessage());
                } else if (isAdded()) {
                    showToast(getString(R.string.request_net_err));
                }
                break;
            // Posted for a null response body and for request failure alike.
            case 104:
                DialogUtils.dismissLoading();
                if (isAdded()) {
                    showToast(getString(R.string.request_net_err));
                }
                break;
        }
    }

    public void refreshPage() {

    }

    /**
     * Each resume refreshes through the cache rule in loadBroadcaster, so returning within five
     * minutes of the last fetch makes no request.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadBroadcaster(false);
    }

    /**
     * Without the loading flag, the cached broadcaster is used when it exists and was set at most
     * 300000 ms (5 × 60 × 1000) ago. For example, set 240000 ms ago means it is shown from cache,
     * and set 360000 ms ago means it is fetched. With the flag, the network is always used.
     */
    public void loadBroadcaster(boolean isshowloading) {

        if (!isshowloading && MyApplication.getBroadcaster() != null && (new Date().getTime() - MyApplication.broadcasterSetTime) <= (5 * 60 * 1000)) {
            showBroadcaster(MyApplication.getBroadcaster());
        } else {
            DialogUtils.showLoading(getActivity());
            // The callback does no UI work itself. It posts a message through presenter so that
            // onMessage does the drawing. If presenter is null the result is dropped, and the
            // loading dialog shown above is never dismissed by this request.
            UserApi.getInstance().getConfig(new HttpCallback() {
                @Override
                public void onSuccess(String rst) {
                    if (rst != null) {
                        if (presenter != null) {
                            presenter.obtainMessage(101, rst).sendToTarget();
                        }
                    } else {
                        if (presenter != null) {
                            presenter.obtainMessage(104).sendToTarget();
                        }
                    }
                }

                @Override
                public void onFailure(Map<String, ?> params) {
                    if (presenter != null) {
                        presenter.obtainMessage(104).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * Does nothing for a null broadcaster or while the fragment is not visible, and then the child
     * pages are not updated either. The portrait is reloaded only when it differs from
     * cachedPortrait.
     */
    private void showBroadcaster(Broadcaster broadcaster) {
        if (broadcaster != null) {
            if (!isVisible()) {
                return;
            }
            memeTv.setText(broadcaster.getNickname());
            String idStr = broadcaster.getUid();
            memeIDTv.setText(idStr);
            if (!TextUtils.isEmpty(broadcaster.getPortrait())) {
                if (!cachedPortrait.equals(broadcaster.getPortrait())) {
                    cachedPortrait = broadcaster.getPortrait();
                    GlideUtils.loadIfNotEmpty(broadcaster.getPortrait(), avatarImg);
                    GlideUtils.loadBlurred(broadcaster.getPortrait(), imagebg);
                }
            }
            // The badge shows only when isValid is 1 and level is 1, 2 or 3, each with its own
            // icon. Any other level, or any other isValid value, hides it.
            if (broadcaster.getIsValid()==1) {
                img_package.setVisibility(View.VISIBLE);
                switch (broadcaster.getLevel()) {
                    case 1:
                        img_package.setImageResource(R.mipmap.icon_package01);
                        break;
                    case 2:
                        img_package.setImageResource(R.mipmap.icon_package);

                        break;
                    case 3:
                        img_package.setImageResource(R.mipmap.icon_package1);

                        break;
                    default:
                        img_package.setVisibility(View.GONE);

                        break;

                }

            }else
            {
                img_package.setVisibility(View.GONE);

            }
            ((SelfChildInfoFragment) pageAt(0)).refreshInfo();
            ((VideoGalleryFragment) pageAt(1)).setBroadcaster(broadcaster);
            ((GalleryFragment) pageAt(2)).setBroadcaster(broadcaster);
        }
    }
}
