/*
 * Wires the fragment's three view fields to views found by id in the inflated layout. The
 * constructor fails if any of the three views is missing or has the wrong type. unbind clears the
 * target's view fields and this binder's target reference.
 */
package com.weltatra.yizhiliao.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class OnLineAnchor_ViewBinding implements Unbinder {
  private OnLineAnchor target;

  public OnLineAnchor_ViewBinding(OnLineAnchor target, View source) {
    this.target = target;

    target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.wholeLayout, "field 'wholeLayout'", LinearLayout.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OnLineAnchor target = this.target;
    // A second call to unbind throws, because the target reference was set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wholeLayout = null;
    target.swipyRefreshLayout = null;
    target.recyclerView = null;
  }
}
