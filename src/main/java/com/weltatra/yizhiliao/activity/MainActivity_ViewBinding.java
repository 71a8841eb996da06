/*
 * Connects MainActivity's fields and click handling to views found under a given root view, and
 * later undoes it. The constructor looks up each required view by id and stores the image, text
 * and layout views in the activity's fields. It routes clicks on three views to
 * MainActivity.onClick through debouncing listeners and keeps those three views so unbind can
 * detach the listeners. unbind may run only once per instance.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a second unbind finds it null and throws IllegalStateException.
     */
    private MainActivity target;

    /**
     * Kept only so unbind can remove the click listeners from these views.
     */
    private View firstPayView;
    private View main0LayoutView;
    private View main2LayoutView;

    /**
     * Each findRequired call throws if its id is missing under source, so the layout must contain
     * all seven ids used here.
     */
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        target.mainImg1 = Utils.findRequiredViewAsType(source, R.id.main1_img, "field 'mainImg1'", ImageView.class);
        target.mainImg0 = Utils.findRequiredViewAsType(source, R.id.main0_img, "field 'mainImg0'", ImageView.class);
        target.mainImg2 = Utils.findRequiredViewAsType(source, R.id.main2_img, "field 'mainImg2'", ImageView.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        // One lookup serves both the ll_first_pay field and its click listener.
        view = Utils.findRequiredView(source, R.id.ll_first_pay, "field 'll_first_pay' and method 'onClick'");
        target.ll_first_pay = Utils.castView(view, R.id.ll_first_pay, "field 'll_first_pay'", LinearLayout.class);
        firstPayView = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being debounced, and otherwise calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // main0_layout and main2_layout only forward clicks; no activity field receives them.
        view = Utils.findRequiredView(source, R.id.main0_layout, "method 'onClick'");
        main0LayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.main2_layout, "method 'onClick'");
        main2LayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainImg1 = null;
        target.mainImg0 = null;
        target.mainImg2 = null;
        target.tv_time = null;
        target.ll_first_pay = null;

        // Clearing the listeners stops these views from calling onClick on the released activity.
        firstPayView.setOnClickListener(null);
        firstPayView = null;
        main0LayoutView.setOnClickListener(null);
        main0LayoutView = null;
        main2LayoutView.setOnClickListener(null);
        main2LayoutView = null;
    }
}
