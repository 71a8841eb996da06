/*
 * Base for list adapters that show a list of T with one row layout. getView asks
 * CommonViewHolder.get for a holder, passing the recycled view, parent, layout id and position. It
 * then hands that holder, the item and its position to the subclass's bindView and returns the
 * holder's root view. The list is held by reference, so count and items always reflect the
 * caller's current list.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    protected final int layoutResId;

    /**
     * Called once per getView after the holder is obtained. The implementation fills the holder's
     * views from t, the item at position i.
     */
    public abstract void bindView(CommonViewHolder commonViewHolder, T t, int i);

    public BaseListAdapter(Context context, List<T> list, int layoutResId) {
        this.context = context;
        LayoutInflater.from(this.context);
        this.items = list;
        this.layoutResId = layoutResId;
    }

    private CommonViewHolder createHolder(int position, View view, ViewGroup viewGroup) {
        return CommonViewHolder.get(this.context, view, viewGroup, this.layoutResId, position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public T getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CommonViewHolder holder = createHolder(position, view, viewGroup);
        bindView(holder, getItem(position), position);
        return holder.getRootView();
    }

}
