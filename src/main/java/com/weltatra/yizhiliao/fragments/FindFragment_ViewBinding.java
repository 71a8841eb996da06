package com.weltatra.yizhiliao.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.WaveView;

/**
 * Fills FindFragment's view fields from the inflated layout. unbind() sets them back to null so
 * the fragment stops referencing its views after teardown.
 */
public class FindFragment_ViewBinding implements Unbinder {
  private FindFragment target;

  public FindFragment_ViewBinding(FindFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. The layout must
    // therefore contain all nine ids with exactly these view classes.
    target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.wholeLayout, "field 'wholeLayout'", LinearLayout.class);
    target.bigRecycleView = Utils.findRequiredViewAsType(source, R.id.bigRecycleView, "field 'bigRecycleView'", RecyclerView.class);
    target.findMitLayout = Utils.findRequiredViewAsType(source, R.id.findMitLayout, "field 'findMitLayout'", LinearLayout.class);
    target.cameraViewLayout = Utils.findRequiredViewAsType(source, R.id.cameraViewLayout, "field 'cameraViewLayout'", RelativeLayout.class);
    target.RippleLayout = Utils.findRequiredViewAsType(source, R.id.RippleLayout, "field 'RippleLayout'", RelativeLayout.class);
    target.rippleImageView = Utils.findRequiredViewAsType(source, R.id.rippleImageView, "field 'rippleImageView'", WaveView.class);
    target.tuxiangLayout = Utils.findRequiredViewAsType(source, R.id.tuxiang_layout, "field 'tuxiangLayout'", RelativeLayout.class);
    target.rippleBottomLayout = Utils.findRequiredViewAsType(source, R.id.rippleBottomLayout, "field 'rippleBottomLayout'", LinearLayout.class);
    target.rightBackImg = Utils.findRequiredViewAsType(source, R.id.rightBackImg, "field 'rightBackImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    FindFragment target = this.target;
    // Bindings can be cleared only once; a second unbind() throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wholeLayout = null;
    target.bigRecycleView = null;
    target.findMitLayout = null;
    target.cameraViewLayout = null;
    target.RippleLayout = null;
    target.rippleImageView = null;
    target.tuxiangLayout = null;
    target.rippleBottomLayout = null;
    target.rightBackImg = null;
  }
}
