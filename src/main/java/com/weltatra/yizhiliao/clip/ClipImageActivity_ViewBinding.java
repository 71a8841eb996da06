/*
 * Butter Knife binding for ClipImageActivity. The constructor finds the four bound views in source
 * and stores them in the activity's fields. It also routes clicks on the back image and the save
 * text to onClick through debouncing listeners. unbind reverses all of this by nulling the fields
 * and listeners, and it may only run once.
 */
package com.weltatra.yizhiliao.clip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class ClipImageActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private ClipImageActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View backImgView;

    private View rightTvView;

    public ClipImageActivity_ViewBinding(final ClipImageActivity target, View source) {
        this.target = target;

        View view;
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
        // findRequiredView throws with the given description when the id is missing from the
        // layout, so a layout without these views fails at bind time.
        view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'onClick'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
        backImgView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before forwarding to onClick, so a
        // double tap does not start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_bar_rightTv, "field 'topBarRightTv' and method 'onClick'");
        target.topBarRightTv = Utils.castView(view, R.id.top_bar_rightTv, "field 'topBarRightTv'", TextView.class);
        rightTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mClipImageLayout = Utils.findRequiredViewAsType(source, R.id.clipImageLayout, "field 'mClipImageLayout'", ClipImageLayout.class);
    }

    @Override
    public void unbind() {
        ClipImageActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.topBarRightTv = null;
        target.mClipImageLayout = null;

        backImgView.setOnClickListener(null);
        backImgView = null;
        rightTvView.setOnClickListener(null);
        rightTvView = null;
    }
}
