/*
 * Connects each view field of PaySelectActivity to its view in the given source by id, and sends
 * clicks on the back and report icons to PaySelectActivity.onClick. The constructor needs an
 * inflated layout, since each lookup requires the id to exist with the expected type; unbind
 * reverses all of it, once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class PaySelectActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which uses the null value to detect a second call.
     */
    private PaySelectActivity target;

    /**
     * The two clickable views are kept so unbind can detach their listeners after the target's
     * fields are nulled.
     */
    private View topBarBackView;
    private View topRightView;

    public PaySelectActivity_ViewBinding(PaySelectActivity target, View source) {
        this.target = target;

        target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
        // The back icon is looked up as a plain View first so the same reference can be cast into
        // the field, stored, and given the click listener.
        View view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'onClick'");
        target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
        topBarBackView = view;
        // The debouncing listener collapses rapid repeated taps into one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.topBarRightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_rightTv, "field 'topBarRightTv'", TextView.class);
        target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbarLayout, "field 'topbarLayout'", RelativeLayout.class);

        // The report icon follows the same steps as the back icon, and both route into the one
        // onClick method, which tells them apart by id.
        view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "field 'topRightImg' and method 'onClick'");
        target.topRightImg = Utils.castView(view, R.id.top_bar_rightImg, "field 'topRightImg'", ImageView.class);
        topRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.img_country = Utils.findRequiredViewAsType(source, R.id.img_country, "field 'img_country'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);

        target.tvDiamond = Utils.findRequiredViewAsType(source, R.id.tv_diamond, "field 'tvDiamond'", TextView.class);
        target.tvFree = Utils.findRequiredViewAsType(source, R.id.tv_free, "field 'tvFree'", TextView.class);
        target.tvTopUp = Utils.findRequiredViewAsType(source, R.id.top_up, "field 'tvTopUp'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recyclerView'", RecyclerView.class);
        target.choseCountry = Utils.findRequiredViewAsType(source, R.id.chose_country, "field 'choseCountry'", ConstraintLayout.class);
        target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    }

    @Override
    public void unbind() {
        PaySelectActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.topBarTitleTv = null;
        target.topBarBackImg = null;
        target.topBarRightTv = null;
        target.topbarLayout = null;
        target.topRightImg = null;

        target.img_country = null;
        target.ivIcon = null;
        target.tvDiamond = null;
        target.tvFree = null;
        target.tvTopUp = null;
        target.recyclerView = null;
        target.choseCountry = null;
        target.tvCountry = null;

        // Listeners are removed from the stored views, so those views no longer reach the activity
        // through them.
        topBarBackView.setOnClickListener(null);
        topBarBackView = null;

        topRightView.setOnClickListener(null);
        topRightView = null;
    }
}
