/*
 * Connects InviteActivity to its views. The constructor looks up each required view by id in
 * source and stores it in the matching field. The back icon, share icon and invite text also get a
 * debouncing listener that forwards taps to OnClickEvent. unbind reverses all of this: it clears
 * the fields and listeners, and it may run only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class InviteActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private InviteActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * own fields are cleared.
   */
  private View viewTopBarBackImg;

  private View viewTopBarRightImg;

  private View viewInviteTv;

  public InviteActivity_ViewBinding(final InviteActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, and the quoted field text appears in
    // the error message.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'OnClickEvent'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    viewTopBarBackImg = view;
    // The debouncing listener drops repeat taps that arrive before the first one is handled, so a
    // quick double tap does not open and then close the popup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEvent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "field 'topBarRightImg' and method 'OnClickEvent'");
    target.topBarRightImg = Utils.castView(view, R.id.top_bar_rightImg, "field 'topBarRightImg'", ImageView.class);
    viewTopBarRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEvent(p0);
      }
    });
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.wholeLayout, "field 'wholeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.inviteTv, "field 'inviteTv' and method 'OnClickEvent'");
    target.inviteTv = Utils.castView(view, R.id.inviteTv, "field 'inviteTv'", TextView.class);
    viewInviteTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteActivity target = this.target;
    // A second call to unbind throws instead of clearing already-null references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.topBarRightImg = null;
    target.webview = null;
    target.wholeLayout = null;
    target.inviteTv = null;

    viewTopBarBackImg.setOnClickListener(null);
    viewTopBarBackImg = null;
    viewTopBarRightImg.setOnClickListener(null);
    viewTopBarRightImg = null;
    viewInviteTv.setOnClickListener(null);
    viewInviteTv = null;
  }
}
