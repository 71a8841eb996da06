/*
 * Wires SendSmsActivity's layout to its fields and its single onClick handler. The constructor
 * looks up eight views, failing if any required view is missing, and gives five of them (country
 * label, send, back, confirm, cancel) a debouncing listener that forwards to onClick. unbind
 * clears the eight fields and detaches and drops the five listener views, which are held in their
 * own fields only because unbind needs them after the activity's references are gone.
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

public class SendSmsActivity_ViewBinding implements Unbinder {
  private SendSmsActivity target;

  private View txtCountyView;

  private View txtSendView;

  private View backImgView;

  private View txtSuccView;

  private View txtCancelView;

  public SendSmsActivity_ViewBinding(final SendSmsActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    // txt_county and txt_send are both a field and a click target, so each is found once, cast to
    // its type and then given a listener.
    view = Utils.findRequiredView(source, R.id.txt_county, "field 'txt_county' and method 'onClick'");
    target.txt_county = Utils.castView(view, R.id.txt_county, "field 'txt_county'", TextView.class);
    txtCountyView = view;
    // The activity's onClick switches on the clicked view id, so the same forwarding listener body
    // serves every button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tv_tips'", TextView.class);
    target.wheelview = Utils.findRequiredViewAsType(source, R.id.wheelview, "field 'wheelview'", WheelView.class);
    target.view_county = Utils.findRequiredViewAsType(source, R.id.view_county, "field 'view_county'", LinearLayout.class);
    target.txt_number = Utils.findRequiredViewAsType(source, R.id.txt_number, "field 'txt_number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_send, "field 'txt_send' and method 'onClick'");
    target.txt_send = Utils.castView(view, R.id.txt_send, "field 'txt_send'", TextView.class);
    txtSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ll_country = Utils.findRequiredViewAsType(source, R.id.ll_country, "field 'll_country'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The picker's confirm and cancel buttons have no activity field; they are reached only
    // through these listeners.
    view = Utils.findRequiredView(source, R.id.txt_succ, "method 'onClick'");
    txtSuccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_cancel, "method 'onClick'");
    txtCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SendSmsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of touching fields already set to
    // null.
    this.target = null;

    target.topBarTitleTv = null;
    target.txt_county = null;
    target.tv_tips = null;
    target.wheelview = null;
    target.view_county = null;
    target.txt_number = null;
    target.txt_send = null;
    target.ll_country = null;

    // Listeners are detached before the views are dropped so a late click cannot call onClick on
    // an activity whose fields are now null.
    txtCountyView.setOnClickListener(null);
    txtCountyView = null;
    txtSendView.setOnClickListener(null);
    txtSendView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    txtSuccView.setOnClickListener(null);
    txtSuccView = null;
    txtCancelView.setOnClickListener(null);
    txtCancelView = null;
  }
}
