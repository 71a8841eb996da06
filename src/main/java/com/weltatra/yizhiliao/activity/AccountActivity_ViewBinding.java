/*
 * Binds the account screen's views into an AccountActivity. The constructor looks up each view by
 * id under the given root and assigns it to the matching activity field. It also attaches
 * debounced click listeners that forward to the activity's backKeyPress or onClick. The four
 * clickable views are kept in fields here so unbind can detach their listeners later. unbind may
 * run only once: it clears every field it set and every listener it attached, and a second call
 * throws.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

/**
 * Holds the activity until unbind; a null value means the binding has already been released.
 */
public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    /**
     * These fields track only the views that got a click listener, so unbind can remove it; views
     * bound only as fields are not tracked here.
     */
    private View viewTopBarRightImg;

    private View viewTopBarBackImg;

    private View viewLyUser;

    private View viewRlFirstPay;

    public AccountActivity_ViewBinding(final AccountActivity target, View source) {
        this.target = target;

        // Reused for each clickable view: the view is looked up once, cast into its field where
        // one exists, saved, and then given its listener.
        View view;
        // Each required lookup throws with the field name in its message when the id is missing
        // from the layout, so dropping one of these ids stops the binding instead of leaving a
        // null field.
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balanceTv, "field 'balanceTv'", TextView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
        // The back image is both a field and a click target, so it is found untyped first and then
        // cast; the same View goes into the field, the tracking field and the listener.
        view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'backKeyPress'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
        viewTopBarBackImg = view;
        // The debounced listener passes only the first of several quick taps to backKeyPress.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backKeyPress();
            }
        });
        target.vipDescTv = Utils.findRequiredViewAsType(source, R.id.vipDescTv, "field 'vipDescTv'", TextView.class);
        target.vipImg = Utils.findRequiredViewAsType(source, R.id.vipImg, "field 'vipImg'", ImageView.class);
        target.topBarRightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_rightTv, "field 'topBarRightTv'", TextView.class);
        target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbarLayout, "field 'topbarLayout'", RelativeLayout.class);
        target.img_package = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'img_package'", ImageView.class);
        target.img_order_err = Utils.findRequiredViewAsType(source, R.id.img_order_err, "field 'img_order_err'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "field 'topRightImg' and method 'onClick'");
        target.topRightImg = Utils.castView(view, R.id.top_bar_rightImg, "field 'topRightImg'", ImageView.class);
        viewTopBarRightImg = view;
        // The top-right image, the user row and the first-pay row all call the activity's single
        // onClick, which must tell them apart by the view it receives.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tv_kefu = Utils.findRequiredViewAsType(source, R.id.tv_kefu, "field 'tv_kefu'", TextView.class);
        target.ll_first_pay = Utils.findRequiredViewAsType(source, R.id.ll_first_pay, "field 'll_first_pay'", LinearLayout.class);
        target.tv_diamonds = Utils.findRequiredViewAsType(source, R.id.tv_diamonds, "field 'tv_diamonds'", TextView.class);
        target.tv_hour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tv_hour'", TextView.class);
        // The field tv_minutes is filled from the id tv_minute; the names differ, so renaming
        // either side must keep this pairing.
        target.tv_minutes = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tv_minutes'", TextView.class);
        target.tv_second = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tv_second'", TextView.class);
        target.tv_money = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tv_money'", TextView.class);
        target.tv_price_rate = Utils.findRequiredViewAsType(source, R.id.tv_price_rate, "field 'tv_price_rate'", TextView.class);
        // ly_user and rl_first_pay are click targets only; the activity has no field for them, and
        // only the saved View below reaches them.
        view = Utils.findRequiredView(source, R.id.ly_user, "method 'onClick'");
        viewLyUser = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_first_pay, "method 'onClick'");
        viewRlFirstPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // Setting this.target to null right after this check is what makes any later call fail
        // here.
        if (target == null) {throw new IllegalStateException("Bindings already cleared.");}
        this.target = null;

        target.balanceTv = null;
        target.gridview = null;
        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.vipDescTv = null;
        target.vipImg = null;
        target.topBarRightTv = null;
        target.topbarLayout = null;
        target.img_package = null;
        target.img_order_err = null;
        target.topRightImg = null;
        target.tv_kefu = null;
        target.ll_first_pay = null;
        target.tv_diamonds = null;
        target.tv_hour = null;
        target.tv_minutes = null;
        target.tv_second = null;
        target.tv_money = null;
        target.tv_price_rate = null;

        // Removing the listeners cuts the last path from these views back to the activity, because
        // each anonymous listener captured target.
        viewTopBarBackImg.setOnClickListener(null);
        viewTopBarBackImg = null;
        viewTopBarRightImg.setOnClickListener(null);
        viewTopBarRightImg = null;
        viewLyUser.setOnClickListener(null);
        viewLyUser = null;
        viewRlFirstPay.setOnClickListener(null);
        viewRlFirstPay = null;
    }
}
