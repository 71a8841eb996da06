/*
 * Fills SetGenderActivity's four view fields from its layout and routes clicks on five views to
 * the activity's single onClick, then undoes both on unbind. Only txt_birthday is both a field and
 * a click target. The other four clickable views are kept here only so their listeners can be
 * cleared. unbind can run once; a second call throws.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class SetGenderActivity_ViewBinding implements Unbinder {
  private SetGenderActivity target;

  private View txtBirthdayView;

  private View txtBindView;

  private View backImgView;

  private View maleView;

  private View femaleView;

  /**
   * Each id must exist in source with the right type, or the lookup throws with a message naming
   * the field or method.
   */
  public SetGenderActivity_ViewBinding(final SetGenderActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_birthday, "field 'txt_birthday' and method 'onClick'");
    target.txt_birthday = Utils.castView(view, R.id.txt_birthday, "field 'txt_birthday'", TextView.class);
    txtBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_male = Utils.findRequiredViewAsType(source, R.id.img_male, "field 'img_male'", ImageView.class);
    target.img_female = Utils.findRequiredViewAsType(source, R.id.img_female, "field 'img_female'", ImageView.class);
    // txt_bind, the back image and the two gender views are bound only for their clicks and have
    // no activity field.
    view = Utils.findRequiredView(source, R.id.txt_bind, "method 'onClick'");
    txtBindView = view;
    // The debounced listener drops a tap that arrives before the previous tap's re-enable has run
    // on the main thread.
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
    view = Utils.findRequiredView(source, R.id.view_male, "method 'onClick'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.view_female, "method 'onClick'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetGenderActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulled first so that a second unbind fails at the check above.
    this.target = null;

    target.topBarTitleTv = null;
    target.txt_birthday = null;
    target.img_male = null;
    target.img_female = null;

    // The listeners capture the activity. Removing them stops these views from keeping it
    // reachable.
    txtBirthdayView.setOnClickListener(null);
    txtBirthdayView = null;
    txtBindView.setOnClickListener(null);
    txtBindView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    maleView.setOnClickListener(null);
    maleView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
  }
}
