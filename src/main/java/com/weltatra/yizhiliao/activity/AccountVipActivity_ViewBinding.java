/*
 * Binds the VIP purchase screen's views into an AccountVipActivity: each view is looked up by id,
 * cast into its field, and for the five clickable views given a debounced listener. Every listener
 * forwards to the one onClick, which switches on the view id. unbind may run only once; it nulls
 * every bound field, removes every listener and throws on a second call.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class AccountVipActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null means the bindings were already cleared.
     */
    private AccountVipActivity target;

    /**
     * The five views that got a listener are kept here only so unbind can detach them.
     */
    private View viewTopBarBackImg;

    private View viewTopBarRightImg;

    private View viewBtnSubscribeQuarter;

    private View viewBtnSubscribeWeek;

    private View viewBtnSubscribeMonth;

    public AccountVipActivity_ViewBinding(final AccountVipActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws at once, naming the field in the message,
        // so the layout must provide every id here with the given type.
        target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbarLayout, "field 'topbarLayout'", RelativeLayout.class);
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
        // Field and listener views are first found untyped, then cast, so one lookup serves the
        // field, the tracking field and the listener.
        view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'onClick'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
        viewTopBarBackImg = view;
        // The debounced listener passes only the first of several quick taps on, which guards
        // against ordering the same plan twice from one burst of taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "field 'topRightImg' and method 'onClick'");
        target.topRightImg = Utils.castView(view, R.id.top_bar_rightImg, "field 'topRightImg'", ImageView.class);
        viewTopBarRightImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txt_week = Utils.findRequiredViewAsType(source, R.id.txt_week, "field 'txt_week'", TextView.class);
        target.txt_month = Utils.findRequiredViewAsType(source, R.id.txt_month, "field 'txt_month'", TextView.class);
        target.ly_quarter = Utils.findRequiredViewAsType(source, R.id.ly_quarter, "field 'ly_quarter'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_subscribe_quarter, "field 'btn_subscribe_quarter' and method 'onClick'");
        target.btn_subscribe_quarter = Utils.castView(view, R.id.btn_subscribe_quarter, "field 'btn_subscribe_quarter'", CardView.class);
        viewBtnSubscribeQuarter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ly_weekly = Utils.findRequiredViewAsType(source, R.id.ly_weekly, "field 'ly_weekly'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_subscribe_week, "field 'btn_subscribe_week' and method 'onClick'");
        target.btn_subscribe_week = Utils.castView(view, R.id.btn_subscribe_week, "field 'btn_subscribe_week'", CardView.class);
        viewBtnSubscribeWeek = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txt_quarter = Utils.findRequiredViewAsType(source, R.id.txt_quarter, "field 'txt_quarter'", TextView.class);
        // The month button has no field on the activity; it is bound only for clicks, so this
        // saved View is its only reference.
        view = Utils.findRequiredView(source, R.id.btn_subscribe_month, "method 'onClick'");
        viewBtnSubscribeMonth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountVipActivity target = this.target;
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        // Clearing the target before the other steps is what makes a repeated unbind hit the check
        // above.
        this.target = null;

        target.topbarLayout = null;
        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.topRightImg = null;
        target.txt_week = null;
        target.txt_month = null;
        target.ly_quarter = null;
        target.btn_subscribe_quarter = null;
        target.ly_weekly = null;
        target.btn_subscribe_week = null;
        target.txt_quarter = null;

        // Removing listeners stops these views from calling into the activity, since each
        // anonymous listener captured target.
        viewTopBarBackImg.setOnClickListener(null);
        viewTopBarBackImg = null;
        viewTopBarRightImg.setOnClickListener(null);
        viewTopBarRightImg = null;
        viewBtnSubscribeQuarter.setOnClickListener(null);
        viewBtnSubscribeQuarter = null;
        viewBtnSubscribeWeek.setOnClickListener(null);
        viewBtnSubscribeWeek = null;
        viewBtnSubscribeMonth.setOnClickListener(null);
        viewBtnSubscribeMonth = null;
    }
}
