/*
 * Connects PhoneLoginActivity's seven view fields to the layout and routes taps on five views
 * (county, back, succ, send, cancel) to its single onClick, which switches on the view id. unbind
 * clears the fields and listeners in the same set.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.zyyoona7.wheel.WheelView;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
  private PhoneLoginActivity target;

  /**
   * The five click-source views are kept only so unbind can remove their listeners.
   */
  private View countyView;

  private View backImgView;

  private View succView;

  private View sendView;

  private View cancelView;

  public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    // txt_county is looked up once and serves both as a bound field and as a click source.
    // castView checks that the view really is a TextView.
    view = Utils.findRequiredView(source, R.id.txt_county, "field 'txt_county' and method 'onClick'");
    target.txt_county = Utils.castView(view, R.id.txt_county, "field 'txt_county'", TextView.class);
    countyView = view;
    // Every listener forwards the tapped view to the same onClick, so adding a click id means
    // adding a case there too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description strings name the field, so a missing or wrongly typed view reports which
    // binding failed.
    target.wheelview = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'wheelview'", WheelView.class);
    target.view_county = Utils.findRequiredViewAsType(source, R.id.view_county, "field 'view_county'", LinearLayout.class);
    target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", EditText.class);
    target.txt_password = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txt_password'", EditText.class);
    target.txt_err = Utils.findRequiredViewAsType(source, R.id.txt_err, "field 'txt_err'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_succ, "method 'onClick'");
    succView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_send, "method 'onClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneLoginActivity target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views held by the activity.
    target.topBarTitleTv = null;
    target.txt_county = null;
    target.wheelview = null;
    target.view_county = null;
    target.txt_number = null;
    target.txt_password = null;
    target.txt_err = null;

    // The anonymous listeners hold the activity, so they are detached before the view references
    // are dropped.
    countyView.setOnClickListener(null);
    countyView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    succView.setOnClickListener(null);
    succView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
