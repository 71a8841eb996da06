/*
 * Connects AvatarActivity's bound fields and its OnclickListener method to the inflated layout,
 * using ButterKnife's Utils and Unbinder. The constructor looks up each view under source, keeps
 * the three clickable ones, and gives each a debouncing listener that forwards the clicked view.
 * unbind reverses all of this and can run only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class AvatarActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as already released.
   */
  private AvatarActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewCamera;

  private View viewGallery;

  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw when the id is missing from source, and the quoted text
    // names the field or method in that error.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'OnclickListener'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops rapid repeat clicks before calling OnclickListener, which
    // branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnclickListener(clicked);
      }
    });
    target.toptopLayout = Utils.findRequiredViewAsType(source, R.id.toptopLayout, "field 'toptopLayout'", LinearLayout.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cameraLayout, "field 'cameraLayout' and method 'OnclickListener'");
    target.cameraLayout = Utils.castView(view, R.id.cameraLayout, "field 'cameraLayout'", LinearLayout.class);
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnclickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.galleryLayout, "field 'galleryLayout' and method 'OnclickListener'");
    target.galleryLayout = Utils.castView(view, R.id.galleryLayout, "field 'galleryLayout'", LinearLayout.class);
    viewGallery = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.OnclickListener(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AvatarActivity target = this.target;
    // A second unbind throws here instead of reaching the already nulled view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.toptopLayout = null;
    target.avatarImg = null;
    target.cameraLayout = null;
    target.galleryLayout = null;

    // Listeners are removed as well as fields, because the anonymous listeners hold the activity
    // and would keep it reachable from the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewGallery.setOnClickListener(null);
    viewGallery = null;
  }
}
