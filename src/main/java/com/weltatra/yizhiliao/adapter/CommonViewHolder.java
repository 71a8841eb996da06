/*
 * Wraps one inflated item layout and caches its child views by id, so repeated lookups skip
 * findViewById; the holder is stored as the root view's tag. Callers obtain a holder through get,
 * return getRootView as the adapter's row, and fill child views with the chained setters.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A CommonViewHolder to reduce the number of findViewById().
 */
public class CommonViewHolder {
    private View root;  // convertView
    private final SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        // With attachToRoot false the parent supplies layout params without the row being added to
        // it; the list attaches the row itself.
        root = LayoutInflater.from(context).inflate(layoutId, parent, false);
        root.setTag(this);
    }

    /**
     * A recycled view must have been produced by this class, since its tag is cast straight to
     * CommonViewHolder.
     */
    public static CommonViewHolder get(Context context, View converyView, ViewGroup parent, int layoutId, int position) {
        CommonViewHolder holder;
        if (converyView == null)
            holder = new CommonViewHolder(context, parent, layoutId, position);
        else
            holder = (CommonViewHolder) converyView.getTag();
        return holder;
    }

    public CommonViewHolder setText2(int viewId, int strId) {
        TextView textView = getView(viewId);
        textView.setText(strId);
        return this;
    }

    public void show(int viewId) {
        View view = getView(viewId);
        view.setVisibility(View.VISIBLE);
    }

    public View getRootView() {
        return root;
    }

    public void hide(int viewId) {
        View view = getView(viewId);
        // GONE also frees the view's layout space, unlike INVISIBLE.
        view.setVisibility(View.GONE);
    }

    public void setTextColor2(int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A lookup that finds nothing stores null, so the next call searches the tree again.
        View view = views.get(viewId);
        if (view == null) {
            view = root.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked; a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    public CommonViewHolder setText3(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public CommonViewHolder setImageResource2(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }
}
