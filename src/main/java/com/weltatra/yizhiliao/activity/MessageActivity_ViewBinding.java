/*
 * Connects MessageActivity's layout to its annotated fields and click methods. The constructor
 * finds each required view by id in the given root, casts it and assigns it. The game area, the
 * right image and the back image get debounced listeners that call onGameClick, rightClick and
 * onBack respectively. This class keeps those three views so unbind can remove their listeners,
 * and unbind, which may run only once, nulls the seven activity fields.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  private View gameLayoutView;

  private View rightImgView;

  private View backImgView;

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    View view;
    target.topTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topTitleTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    // The id must exist in source or findRequiredView throws; the same view is then cast, stored
    // in a field and given a click handler.
    view = Utils.findRequiredView(source, R.id.game_layout, "field 'game_layout' and method 'onGameClick'");
    target.game_layout = Utils.castView(view, R.id.game_layout, "field 'game_layout'", LinearLayout.class);
    gameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGameClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "field 'top_bar_rightImg' and method 'rightClick'");
    target.top_bar_rightImg = Utils.castView(view, R.id.top_bar_rightImg, "field 'top_bar_rightImg'", ImageView.class);
    rightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // rightClick receives the clicked view so the popup menu can anchor to it.
        target.rightClick(v);
      }
    });
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", RelativeLayout.class);
    target.txt_game_coins = Utils.findRequiredViewAsType(source, R.id.txt_game_coins, "field 'txt_game_coins'", TextView.class);
    // The back image has no field in the activity, only a handler, so this class holds the only
    // reference.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onBack'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topTitleTv = null;
    target.recyclerView = null;
    target.swipyRefreshLayout = null;
    target.game_layout = null;
    target.top_bar_rightImg = null;
    target.emptyLayout = null;
    target.txt_game_coins = null;

    gameLayoutView.setOnClickListener(null);
    gameLayoutView = null;
    rightImgView.setOnClickListener(null);
    rightImgView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
