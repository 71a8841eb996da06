/*
 * Connects InviteCodeActivity's title, back icon, code field and commit button by id. Taps on the
 * back icon and the commit button go through debouncing listeners to onClickEvent. unbind clears
 * the fields, removes both listeners, and throws if it is called a second time.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class InviteCodeActivity_ViewBinding implements Unbinder {
  private InviteCodeActivity target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View viewTopBarBackImg;

  private View viewCommitTv;

  public InviteCodeActivity_ViewBinding(final InviteCodeActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    // findRequiredView throws if the id is absent, and castView then checks the type; the quoted
    // text names the field in either error.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'onClickEvent'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    viewTopBarBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etInviteCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commitTv, "field 'commitTv' and method 'onClickEvent'");
    target.commitTv = Utils.castView(view, R.id.commitTv, "field 'commitTv'", TextView.class);
    viewCommitTv = view;
    // Debouncing stops a quick double tap from submitting the same code twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEvent(p0);
      }
    });
  }

  @Override
  public void unbind() {
    InviteCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any repeated call fail the check above.
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.etInviteCode = null;
    target.commitTv = null;

    viewTopBarBackImg.setOnClickListener(null);
    viewTopBarBackImg = null;
    viewCommitTv.setOnClickListener(null);
    viewCommitTv = null;
  }
}
