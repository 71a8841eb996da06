/*
 * Supplies one PlayVideoFragment per broadcaster to a ViewPager and manages the fragment
 * transactions by hand. instantiateItem and destroyItem both add their work to one shared pending
 * transaction. finishUpdate commits that transaction at once and clears it. setPrimaryItem tracks
 * which page is in front: it turns menu visibility and the user-visible hint on for the front
 * fragment and off for the one before it.
 */
package com.weltatra.yizhiliao.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.fragments.PlayVideoFragment;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览的Adapter
 */

public class PlayVideoPagerAdapter extends PagerAdapter {

    /**
     * The fragment currently in front, or null before the first page is shown.
     */
    private Fragment currentFragment = null;
    private FragmentManager fragmentManager;
    /**
     * The transaction pending for the current update pass, or null between passes. Each
     * instantiateItem or destroyItem reuses it.
     */
    private FragmentTransaction transaction;
    private List<Broadcaster> broadcasters=new ArrayList<>();

    public PlayVideoPagerAdapter(FragmentManager fm){
        fragmentManager =fm;
    }

    public void setBroadcasters(List<Broadcaster> broadcasters) {
        // Replaces the list reference without notifying the pager. getCount reads the new size
        // directly.
        this.broadcasters=broadcasters;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        //记录当前的Fragment对象，在进行隐藏显示状态切换时进行使用
        if (fragment != currentFragment) {
            if (currentFragment != null) {
                currentFragment.setMenuVisibility(false);
                currentFragment.setUserVisibleHint(false);
            }
            LogUtils.logDefault("隐藏显示"+position);
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }
    }

    @Override
    public int getCount() {
        return broadcasters.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opened lazily, so every add and remove in one pager update pass is batched into a single
        // commit in finishUpdate.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = new PlayVideoFragment();
        if (broadcasters!=null&&broadcasters.size()>0) {
            Bundle bundle = new Bundle();
            ((PlayVideoFragment)fragment).setBroadcaster(position>=broadcasters.size()?broadcasters.get(position%broadcasters.size()):broadcasters.get(position));
            fragment.setArguments(bundle);
        }
        // The fragment is added to the pager's own container view, tagged with the container id
        // and the page position.
        transaction.add(container.getId(), fragment, makeFragmentTag(container.getId(), position));
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The fragment is detached and then removed within the same pending transaction, so both
        // take effect at the next finishUpdate.
        transaction.detach((Fragment) object);
        transaction.remove((Fragment) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    private String makeFragmentTag(int viewId, int position) {
        // The id and position are joined with no separator. For example, id 5 and position 2 give
        // "android:switcher:52".
        return "android:switcher:" + viewId +position;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (transaction != null) {
            // Commits synchronously, so the added fragments have views before the pager calls
            // isViewFromObject. Clearing the field makes the next pass open a new transaction.
            transaction.commitNowAllowingStateLoss();
            transaction = null;
        }
    }
}
