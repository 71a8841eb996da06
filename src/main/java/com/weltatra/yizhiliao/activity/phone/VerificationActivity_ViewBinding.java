/*
 * Connects VerificationActivity to its layout. The constructor assigns the five view fields and
 * routes clicks on the bind and back views to onClick. unbind clears the same fields and removes
 * both listeners.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class VerificationActivity_ViewBinding implements Unbinder {
  private VerificationActivity target;

  private View viewTxtBind;

  private View viewTopBarBack;

  /**
   * Each required lookup fails with an exception if the id is missing from the layout. The
   * txt_bind view is looked up once and used both as the field and as a click source.
   */
  public VerificationActivity_ViewBinding(final VerificationActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.txt_code = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txt_code'", EditText.class);
    target.login_tv_prompt = Utils.findRequiredViewAsType(source, R.id.login_tv_prompt, "field 'login_tv_prompt'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_bind, "field 'txt_bind' and method 'onClick'");
    target.txt_bind = Utils.castView(view, R.id.txt_bind, "field 'txt_bind'", TextView.class);
    viewTxtBind = view;
    // The debouncing listener forwards to onClick, which tells the two views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
    viewTopBarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the target first, so a second unbind call hits the IllegalStateException instead of
   * clearing again.
   */
  @Override
  public void unbind() {
    VerificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.txt_code = null;
    target.login_tv_prompt = null;
    target.tv_hint = null;
    target.txt_bind = null;

    // The stored view references are kept only so their listeners can be detached here.
    viewTxtBind.setOnClickListener(null);
    viewTxtBind = null;
    viewTopBarBack.setOnClickListener(null);
    viewTopBarBack = null;
  }
}
