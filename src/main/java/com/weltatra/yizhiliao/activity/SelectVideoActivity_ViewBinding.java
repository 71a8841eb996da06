/*
 * Binds the grid and empty placeholder of SelectVideoActivity and routes the close and send
 * buttons to its onClick, which tells them apart by view id. The button views are kept so unbind
 * can remove their listeners. unbind clears the activity's fields, works once, and throws if
 * called again.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class SelectVideoActivity_ViewBinding implements Unbinder {
  private SelectVideoActivity target;

  private View viewBtnClose;

  private View viewSendBtn;

  public SelectVideoActivity_ViewBinding(final SelectVideoActivity target, View source) {
    this.target = target;

    View view;
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    // The buttons have no field of their own, only a listener; the quoted text names the method in
    // the error thrown when the id is missing.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendBtn, "method 'onClick'");
    viewSendBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridview = null;
    target.emptyLayout = null;

    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewSendBtn.setOnClickListener(null);
    viewSendBtn = null;
  }
}
