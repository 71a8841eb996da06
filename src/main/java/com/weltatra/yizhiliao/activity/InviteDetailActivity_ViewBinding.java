/*
 * Looks up each of InviteDetailActivity's nine bound views by id and stores it in the matching
 * field. No click listeners are attached here, because the activity sets its own in initViews and
 * initData. unbind sets all nine fields to null and throws if the bindings were already cleared.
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

public class InviteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already gone.
   */
  private InviteDetailActivity target;

  public InviteDetailActivity_ViewBinding(InviteDetailActivity target, View source) {
    this.target = target;

    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    target.topBarBackImg = Utils.findRequiredViewAsType(source, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    target.topBarRightImg = Utils.findRequiredViewAsType(source, R.id.top_bar_rightImg, "field 'topBarRightImg'", ImageView.class);
    target.topBarRightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_rightTv, "field 'topBarRightTv'", TextView.class);
    // The list_msg view fills the field named swipeTarget; a missing id or a view of another type
    // throws, and the quoted field text appears in the error.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.list_msg, "field 'swipeTarget'", ListView.class);
    target.emptyImg = Utils.findRequiredViewAsType(source, R.id.emptyImg, "field 'emptyImg'", ImageView.class);
    target.emptyTv = Utils.findRequiredViewAsType(source, R.id.emptyTv, "field 'emptyTv'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    // The refresh layout is checked against this exact type like the others, so the layout file
    // must use this class or a subclass of it.
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
  }

  @Override
  public void unbind() {
    InviteDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated call fail the check above.
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.topBarRightImg = null;
    target.topBarRightTv = null;
    target.swipeTarget = null;
    target.emptyImg = null;
    target.emptyTv = null;
    target.emptyLayout = null;
    target.swipyRefreshLayout = null;
  }
}
