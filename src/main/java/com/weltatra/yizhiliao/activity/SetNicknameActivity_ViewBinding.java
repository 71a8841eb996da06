/*
 * Binds SetNicknameActivity's title and nickname fields and sends clicks on txt_bind and the back
 * image to its onClick. unbind clears the fields and listeners once; a second call throws.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class SetNicknameActivity_ViewBinding implements Unbinder {
  private SetNicknameActivity target;

  /**
   * Kept only so unbind can remove the listener, since neither clickable view is an activity
   * field.
   */
  private View txtBindView;

  private View backImgView;

  public SetNicknameActivity_ViewBinding(final SetNicknameActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws, naming the field, if the id is missing or the view is not of that
    // type.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_bind, "method 'onClick'");
    txtBindView = view;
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
    SetNicknameActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling target first makes a repeated unbind fail at the check.
    this.target = null;

    target.topBarTitleTv = null;
    target.txt_nickname = null;

    // Removes the listeners, which capture the activity, from views that may outlive it.
    txtBindView.setOnClickListener(null);
    txtBindView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
