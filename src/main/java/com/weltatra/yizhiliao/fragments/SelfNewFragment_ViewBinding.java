/*
 * Wires a SelfNewFragment's view fields to views found by id in a given root view, and routes taps
 * on the avatar and edit images to the fragment's onClick. The constructor looks up and casts each
 * required view, and keeps the two clickable views so that unbind can later detach their
 * listeners. unbind clears the target and every bound field, and a second call throws
 * IllegalStateException.
 */
package com.weltatra.yizhiliao.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class SelfNewFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  private SelfNewFragment target;

  /**
   * Kept only so unbind can remove the click listener attached in the constructor.
   */
  private View avatarView;
  private View editView;

  public SelfNewFragment_ViewBinding(final SelfNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description names both the field and
    // the click method for the error message.
    view = Utils.findRequiredView(source, R.id.avatarImg, "field 'avatarImg' and method 'onClick'");
    target.avatarImg = Utils.castView(view, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
    avatarView = view;
    // The debouncing listener suppresses rapid repeat taps and passes the tapped view to the
    // fragment's single onClick, which both clickable images share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These lookups also cast, so they throw if the view exists but has a different class.
    target.memeTv = Utils.findRequiredViewAsType(source, R.id.memeTv, "field 'memeTv'", TextView.class);
    target.memeIDTv = Utils.findRequiredViewAsType(source, R.id.memeIDTv, "field 'memeIDTv'", TextView.class);
    target.fragmentviewPager = Utils.findRequiredViewAsType(source, R.id.fragmentviewPager, "field 'fragmentviewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.editImg, "field 'editImg' and method 'onClick'");
    target.editImg = Utils.castView(view, R.id.editImg, "field 'editImg'", ImageView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewpagerLayout = Utils.findRequiredViewAsType(source, R.id.viewpagerLayout, "field 'viewpagerLayout'", LinearLayout.class);
    target.whoLayout = Utils.findRequiredViewAsType(source, R.id.whoLayout, "field 'whoLayout'", FrameLayout.class);
    target.imagebg = Utils.findRequiredViewAsType(source, R.id.imagebg, "field 'imagebg'", ImageView.class);
    target.img_level = Utils.findRequiredViewAsType(source, R.id.img_level, "field 'img_level'", ImageView.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.ly_top_button = Utils.findRequiredViewAsType(source, R.id.ly_top_button, "field 'ly_top_button'", RelativeLayout.class);
    target.img_package = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'img_package'", ImageView.class);
    // The field and the id have different names: tableLayout is bound to R.id.tl_self.
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tl_self, "field 'tableLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    SelfNewFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarImg = null;
    target.memeTv = null;
    target.memeIDTv = null;
    target.fragmentviewPager = null;
    target.editImg = null;
    target.viewpagerLayout = null;
    target.whoLayout = null;
    target.imagebg = null;
    target.img_level = null;
    target.swipyRefreshLayout = null;
    target.ly_top_button = null;
    target.img_package = null;
    target.tableLayout = null;

    // Removing the listeners stops the anonymous listeners, which hold the fragment, from keeping
    // it reachable through the views.
    avatarView.setOnClickListener(null);
    avatarView = null;
    editView.setOnClickListener(null);
    editView = null;
  }
}
