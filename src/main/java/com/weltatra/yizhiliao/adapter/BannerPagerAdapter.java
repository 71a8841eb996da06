/*
 * Builds one ImageView page per banner, with the cover loaded by Glide, and keeps one dot view per
 * banner in the indicators group, marked to match the pager's current page. setBanners swaps the
 * list and rebuilds the dots. Because getItemPosition returns POSITION_NONE, the pager drops and
 * recreates every page after notifyDataSetChanged. onPageSelected repaints the dots whenever the
 * page changes. A tap on a page passes its position to the optional click listener.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.BannersEntity;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pages: one image per BannersEntity cover, with a row of dots in the indicators view that
 * follows the page. It is also the pager's page listener, so the caller adds it with
 * addOnPageChangeListener.
 */
public class BannerPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
    private final Context context;
    private final ViewPager pager;
    private final ViewGroup indicators;
    private final int width;
    private final int height;
    private List<BannersEntity> banners = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public BannerPagerAdapter(Context context, ViewPager pager, ViewGroup indicators) {
        // MATCH_PARENT for both sizes makes each image fill its page.
        this(context, pager, indicators, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * width and height are the size of each page's image in pixels.
     */
    public BannerPagerAdapter(Context context, ViewPager pager, ViewGroup indicators, int width, int height) {
        this.context = context;
        this.pager = pager;
        this.indicators = indicators;
        this.width = width;
        this.height = height;
    }

    /**
     * Replaces the pages and rebuilds the dots; the list is kept by reference.
     */
    public void setBanners(List<BannersEntity> banners) {
        // The list must not be null, since its size is read right away; an empty list removes
        // every dot and shows no pages.
        this.banners = banners;
        notifyDataSetChanged();
        indicators.removeAllViews();
        // Each dot is 6dp square, with 3dp margins on each side, so neighbouring dots sit 6dp
        // apart.
        int size = DensityUtils.dp2px(context, 6);
        for (int i = 0; i < banners.size(); i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            dot.setLayoutParams(params);
            indicators.addView(dot);
        }
        // One banner needs no dots.
        indicators.setVisibility(banners.size() > 1 ? View.VISIBLE : View.GONE);
        // No page-change event fires for the page already showing, so its dot is marked here. If
        // the current item is past the end of the new list, no dot gets marked.
        onPageSelected(pager.getCurrentItem());
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtils.loadIfNotEmpty(banners.get(position).getCover(), image);
        image.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is fixed when the page is made. That stays correct because every
                // page is rebuilt after setBanners.
                itemClickListener.onItemClick(v, position);
            }
        });
        container.addView(image);
        // The image itself is the page's key object, which is why isViewFromObject compares
        // identity and destroyItem casts it back to a View.
        return image;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /** Pages are rebuilt after setBanners. */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            // For example, with three dots and page 1 selected, dot 1 gets the selected image and
            // dots 0 and 2 get the normal one.
            indicators.getChildAt(i).setBackgroundResource(i == position ? R.mipmap.icon_dot_select : R.mipmap.icon_dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }
}
