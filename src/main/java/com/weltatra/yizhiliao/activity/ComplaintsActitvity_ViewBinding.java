/*
 * Butter Knife binding for ComplaintsActitvity: the constructor finds five views by id in the
 * source view (title, back icon, submit button, text field, radio group) and assigns them to the
 * activity's package-visible fields; unbind sets them to null.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.ClearEditText;

public class ComplaintsActitvity_ViewBinding implements Unbinder {
  private ComplaintsActitvity target;

  public ComplaintsActitvity_ViewBinding(ComplaintsActitvity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the
    // message names the field.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.top_bar_backImg = Utils.findRequiredViewAsType(source, R.id.top_bar_backImg, "field 'top_bar_backImg'", ImageView.class);
    target.btn_create = Utils.findRequiredViewAsType(source, R.id.btn_create, "field 'btn_create'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", ClearEditText.class);
    target.rb_item = Utils.findRequiredViewAsType(source, R.id.rb_item, "field 'rb_item'", RadioGroup.class);
  }

  @Override
  public void unbind() {
    ComplaintsActitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared first, calling unbind twice throws IllegalStateException.
    this.target = null;

    target.topBarTitleTv = null;
    target.top_bar_backImg = null;
    target.btn_create = null;
    target.searchEdit = null;
    target.rb_item = null;
  }
}
