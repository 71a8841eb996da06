/*
 * Connects ReBindActivity's layout to its fields and click handler: the constructor looks up the
 * title and phone text views and hooks the confirm and back views to the activity's onClick, and
 * unbind reverses all of it. The two listener views are kept in fields only so unbind can detach
 * them.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class ReBindActivity_ViewBinding implements Unbinder {
  private ReBindActivity target;

  private View txtOkView;

  private View backImgView;

  public ReBindActivity_ViewBinding(final ReBindActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.txt_phone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txt_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onClick'");
    txtOkView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap cannot start two rebinds.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    ReBindActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.txt_phone = null;

    txtOkView.setOnClickListener(null);
    txtOkView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
