package com.weltatra.yizhiliao.model;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical grid whose scrolling can be switched off, for a grid inside another scrolling view.
 */
public class RecycleViewGridManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public RecycleViewGridManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
