/*
 * Connects PhoneChangeNumberActivity's title and password fields to their views and routes taps on
 * the OK and back views to its onClick. unbind reverses every step.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class PhoneChangeNumberActivity_ViewBinding implements Unbinder {
  private PhoneChangeNumberActivity target;

  /**
   * The click-source views are kept so unbind can detach their listeners.
   */
  private View txtOkView;

  private View backImgView;

  public PhoneChangeNumberActivity_ViewBinding(final PhoneChangeNumberActivity target,
      View source) {
    this.target = target;

    View view;
    // The quoted description appears in the error ButterKnife raises when the view is missing or
    // of the wrong type.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.txt_password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txt_password'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onClick'");
    txtOkView = view;
    // The debouncing listener lets only one click through per frame, so a double tap does not send
    // the password request twice.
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
    PhoneChangeNumberActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.txt_password = null;

    // Detaching the listeners drops the anonymous classes that still hold the activity.
    txtOkView.setOnClickListener(null);
    txtOkView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
