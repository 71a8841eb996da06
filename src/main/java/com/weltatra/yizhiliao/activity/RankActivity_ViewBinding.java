/*
 * Connects RankActivity's layout to its view fields and its click handler. The constructor looks
 * up each required view in the source view and casts it into the activity's field. It gives each
 * of the three clickable views a debouncing listener that forwards the click to
 * RankActivity.onClick. Those views are kept here so unbind can detach their listeners later.
 * unbind clears the activity's view fields and the listeners, and it may run only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class RankActivity_ViewBinding implements Unbinder {
  private RankActivity target;

  private View viewImgNumberOne;

  private View viewTxtNickname;

  private View viewBtnBack;

  public RankActivity_ViewBinding(final RankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the layout lacks this
    // id, so a layout mismatch fails at bind time.
    view = Utils.findRequiredView(source, R.id.img_number_one, "field 'img_number_one' and method 'onClick'");
    target.img_number_one = Utils.castView(view, R.id.img_number_one, "field 'img_number_one'", ImageView.class);
    viewImgNumberOne = view;
    // DebouncingOnClickListener ignores repeat clicks delivered in quick succession, so a double
    // tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_nickname, "field 'txt_nickname' and method 'onClick'");
    target.txt_nickname = Utils.castView(view, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    viewTxtNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The list gets no click binding here because RankActivity sets its item listener itself.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    // btn_back has no activity field; it is looked up only to attach the click forwarder.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    RankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a second unbind hits the IllegalStateException
    // above.
    this.target = null;

    target.img_number_one = null;
    target.txt_nickname = null;
    target.listview = null;

    // Detaching the listeners stops these views from holding the anonymous classes, which
    // reference the activity.
    viewImgNumberOne.setOnClickListener(null);
    viewImgNumberOne = null;
    viewTxtNickname.setOnClickListener(null);
    viewTxtNickname = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
