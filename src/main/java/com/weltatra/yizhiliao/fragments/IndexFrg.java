package com.weltatra.yizhiliao.fragments;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MessageActivity;
import com.weltatra.yizhiliao.activity.SearchActivity;
import com.weltatra.yizhiliao.base.BaseFragment;

/**
 * 首页: the hot grid, the recommended list and the followed hosts as three pages, with the search
 * and messages entries in the top bar.
 */
public class IndexFrg extends BaseFragment {
    private static final int FOLLOW_PAGE = 2;

    private ViewPager viewPager;
    private TextView unreadTv;
    private final HotFrg hotFrg = new HotFrg();
    private final FollowFrg followFrg = new FollowFrg();
    private final BaseFragment[] pages = {hotFrg, new OnLineAnchor(), followFrg};
    private final int[] titles = {R.string.hot_Popular, R.string.hot_recommend, R.string.follow};
    private boolean followLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        viewPager = view.findViewById(R.id.indexViewPager);
        unreadTv = view.findViewById(R.id.unreadTv);
        view.findViewById(R.id.searchImg).setOnClickListener(this);
        view.findViewById(R.id.messageLayout).setOnClickListener(this);
        // Only the page on screen is resumed, so a page loads its list when it is first shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        viewPager.setOffscreenPageLimit(pages.length - 1);
        ((TabLayout) view.findViewById(R.id.tl_index)).setupWithViewPager(viewPager);
    }

    @Override
    protected void initListeners() {
        getChildFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
                loadPage(f);
            }
        }, false);
    }

    @Override
    protected void initData() {
    }

    /**
     * HotFrg reads its two-minute cache before asking the server; OnLineAnchor loads by itself;
     * FollowFrg loads once here and afterwards by pull to refresh or selectFollowPage.
     */
    private void loadPage(Fragment page) {
        if (page instanceof HotFrg) {
            ((HotFrg) page).loadCachedOrFetch();
        } else if (page instanceof FollowFrg && !followLoaded) {
            followLoaded = true;
            ((FollowFrg) page).loadData();
        }
    }

    private Fragment pageAt(int position) {
        return childPage(pages[position]);
    }

    /**
     * MainActivity calls this each time it shows the tab. The tab is still hidden when it comes
     * back from another tab, and only then the current page is refreshed: an activity resume
     * already reaches the page through its own resume.
     */
    public void onShown() {
        if (viewPager == null) {
            return;
        }
        Fragment page = pageAt(viewPager.getCurrentItem());
        if (isHidden() && page.isResumed()) {
            loadPage(page);
        }
    }

    /**
     * After the follow dialog: shows the followed hosts and reloads them.
     */
    public void selectFollowPage() {
        boolean reload = followLoaded;
        viewPager.setCurrentItem(FOLLOW_PAGE);
        if (reload) {
            ((FollowFrg) pageAt(FOLLOW_PAGE)).loadData();
        }
    }

    public void updateUnreadCount(int count) {
        if (unreadTv == null) {
            return;
        }
        unreadTv.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unreadTv.setText(String.valueOf(count));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchImg:
                navigateTo(SearchActivity.class);
                break;
            case R.id.messageLayout:
                navigateTo(MessageActivity.class);
                break;
        }
    }

    @Override
    public void onMessage(Message msg) {
    }
}
