/*
 * Shows a fixed list of prebuilt views as ViewPager pages. Each page's view is added to the
 * container on demand and removed by position, and the view itself serves as the page key.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    public ViewPagerAdapter(List<View> mViews, Context context) {
        this.views = mViews;
    }

    @Override
    public int getItemPosition(Object object) {
        // The inherited default reports every page as unchanged, so notifyDataSetChanged keeps
        // pages that were already created.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(views.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {//这个方法用来实例化页卡
        View view = views.get(position);
        container.addView(view);//添加页卡
        return view;
    }

    @Override
    public int getCount() {
        return views==null?0:views.size();//返回页卡的数量
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0==arg1;
    }
}
