/*
 * Connects PhoneSuccessActivity's title field and routes taps on the OK and back views to its
 * onClick, and unbind undoes these steps.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class PhoneSuccessActivity_ViewBinding implements Unbinder {
  private PhoneSuccessActivity target;

  /**
   * Kept so unbind can detach the listener from the OK view.
   */
  private View okView;

  private View backImgView;

  public PhoneSuccessActivity_ViewBinding(final PhoneSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onClick'");
    okView = view;
    // The debouncing listener lets at most one click through per frame before it calls onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneSuccessActivity target = this.target;
    // A second unbind throws, because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;

    // Removing the listeners drops the last references these views hold to the activity.
    okView.setOnClickListener(null);
    okView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
