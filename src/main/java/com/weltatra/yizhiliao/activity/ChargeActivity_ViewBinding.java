/*
 * Binds ChargeActivity's title, back arrow, Spinner and confirm row from the inflated layout. The
 * back arrow is wired to backKeyPress and the confirm row to confirmClick, both through debouncing
 * click listeners. unbind nulls those four fields and removes both listeners, and throws if called
 * a second time.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class ChargeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings have already been released.
   */
  private ChargeActivity target;

  /**
   * viewBack and viewConfirm are kept only so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewConfirm;

  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    // A missing id makes findRequiredView throw, with the quoted text naming the field and method
    // in the error.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'backKeyPress'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backKeyPress();
      }
    });
    // This Spinner field is the one the activity fills with charge names.
    target.Spinner = Utils.findRequiredViewAsType(source, R.id.Spinner, "field 'Spinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.confirmLayout, "field 'confirmLayout' and method 'confirmClick'");
    target.confirmLayout = Utils.castView(view, R.id.confirmLayout, "field 'confirmLayout'", LinearLayout.class);
    viewConfirm = view;
    // Taps that arrive before the debounce resets are dropped, which keeps a fast repeat tap from
    // calling confirmClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirmClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.Spinner = null;
    target.confirmLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
