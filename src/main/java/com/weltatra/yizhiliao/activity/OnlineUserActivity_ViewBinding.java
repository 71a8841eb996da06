/*
 * Binds OnlineUserActivity's four view fields by id from the source view and sends clicks on the
 * back image to target.onClick through ButterKnife's debouncing listener. unbind reverses this and
 * may run only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class OnlineUserActivity_ViewBinding implements Unbinder {
    private OnlineUserActivity target;

    /**
     * Kept so unbind can remove its click listener.
     */
    private View backView;

    public OnlineUserActivity_ViewBinding(OnlineUserActivity target, View source) {
        this.target = target;

        target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
        target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
        target.top_bar_titleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'top_bar_titleTv'", TextView.class);
        target.messageLayout = Utils.findRequiredViewAsType(source, R.id.messageLayout, "field 'messageLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
        backView = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        OnlineUserActivity target = this.target;
        // A second unbind throws, since target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeTarget = null;
        target.swipyRefreshLayout = null;
        target.top_bar_titleTv = null;
        target.messageLayout = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
