/*
 * Connects FollowActivity's annotated fields to views in its layout, and clears them again. The
 * constructor finds each view by id in source through Butter Knife's Utils, which throws if a
 * required view is absent or has the wrong type. unbind nulls the same fields and may be called
 * only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class FollowActivity_ViewBinding implements Unbinder {
  private FollowActivity target;

  public FollowActivity_ViewBinding(FollowActivity target, View source) {
    this.target = target;

    target.top_bar_rightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_rightTv, "field 'top_bar_rightTv'", TextView.class);
    target.top_bar_titleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'top_bar_titleTv'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.top_bar_backImg = Utils.findRequiredViewAsType(source, R.id.top_bar_backImg, "field 'top_bar_backImg'", ImageView.class);
    // The layout id empty is stored in the field named ementy.
    target.ementy = Utils.findRequiredViewAsType(source, R.id.empty, "field 'ementy'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    FollowActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.top_bar_rightTv = null;
    target.top_bar_titleTv = null;
    target.listview = null;
    target.swipyRefreshLayout = null;
    target.top_bar_backImg = null;
    target.ementy = null;
  }
}
