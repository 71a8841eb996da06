/*
 * Connects VideoViewPlayActivity's ButterKnife fields to views under a given root. The constructor
 * finds each required view by id and assigns it, and it attaches a debounced click listener to the
 * close button; unbind reverses this exactly once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.MyJzvdStd;

public class VideoViewPlayActivity_ViewBinding implements Unbinder {
  private VideoViewPlayActivity target;

  /**
   * Kept so that unbind can detach the click listener after the target's field has been nulled.
   */
  private View btnCloseView;

  public VideoViewPlayActivity_ViewBinding(final VideoViewPlayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing, and this description names the field and the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btn_close' and method 'onClick'");
    target.btn_close = Utils.castView(view, R.id.btn_close, "field 'btn_close'", ImageView.class);
    btnCloseView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyJzvdStd.class);
    target.progressbar_degree = Utils.findRequiredViewAsType(source, R.id.progressbar_degree, "field 'progressbar_degree'", ProgressBar.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    VideoViewPlayActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.btn_close = null;
    target.videoView = null;
    target.progressbar_degree = null;
    target.img_bg = null;

    // The listener is removed through the saved reference, since target.btn_close is already null
    // at this point.
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
