/*
 * Binds IncomeActivity's annotated fields to its layout, wires the csLayout view to the activity's
 * onClick, and undoes both in unbind. Each lookup goes through Butter Knife's Utils, which throws
 * if a required id is missing or the view has another type, so every field is non-null once the
 * constructor returns. The csLayout view is kept in a field only so that unbind can remove its
 * listener.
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

public class IncomeActivity_ViewBinding implements Unbinder {
  private IncomeActivity target;

  private View csLayoutView;

  public IncomeActivity_ViewBinding(final IncomeActivity target, View source) {
    this.target = target;

    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.topBarBackImg = Utils.findRequiredViewAsType(source, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    target.callIncomeTv = Utils.findRequiredViewAsType(source, R.id.callIncomeTv, "field 'callIncomeTv'", TextView.class);
    target.giftIncomeTv = Utils.findRequiredViewAsType(source, R.id.giftIncomeTv, "field 'giftIncomeTv'", TextView.class);
    target.totalTv = Utils.findRequiredViewAsType(source, R.id.totalTv, "field 'totalTv'", TextView.class);
    target.takeOutTotalTv = Utils.findRequiredViewAsType(source, R.id.takeOutTotalTv, "field 'takeOutTotalTv'", TextView.class);
    target.shareTv = Utils.findRequiredViewAsType(source, R.id.shareTv, "field 'shareTv'", TextView.class);
    target.chargeIncomeTv = Utils.findRequiredViewAsType(source, R.id.chargeIncomeTv, "field 'chargeIncomeTv'", TextView.class);
    target.chargeIncomeLayout = Utils.findRequiredViewAsType(source, R.id.chargeIncomeLayout, "field 'chargeIncomeLayout'", LinearLayout.class);
    target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.topbarLayout, "field 'topbarLayout'", RelativeLayout.class);
    target.ly_month = Utils.findRequiredViewAsType(source, R.id.ly_month, "field 'ly_month'", CardView.class);
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
    // The description names the method, because csLayout has no field of its own in the activity.
    View view = Utils.findRequiredView(source, R.id.csLayout, "method 'onClick'");
    csLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a burst of
    // rapid taps is less likely to open several action sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both ids are required, so arrayFilteringNull never drops one here. The array always has two
    // elements: txt_cmonth at index 0 and txt_umonth at index 1.
    target.txt_month = Utils.arrayFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.txt_cmonth, "field 'txt_month'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.txt_umonth, "field 'txt_month'", TextView.class));
  }

  @Override
  public void unbind() {
    IncomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.callIncomeTv = null;
    target.giftIncomeTv = null;
    target.totalTv = null;
    target.takeOutTotalTv = null;
    target.shareTv = null;
    target.chargeIncomeTv = null;
    target.chargeIncomeLayout = null;
    target.topbarLayout = null;
    target.ly_month = null;
    target.txt_total = null;
    target.txt_month = null;

    // Removing the listener detaches the click from the activity before the reference is dropped.
    // A second unbind throws before reaching this point.
    csLayoutView.setOnClickListener(null);
    csLayoutView = null;
  }
}
