/*
 * Binds RecordsActivity's six view fields from the inflated layout by id and type, and attaches no
 * click listeners. Each lookup throws if the id is missing or the view has another type, so a
 * layout mismatch fails at bind time instead of leaving a null field. unbind nulls the same six
 * fields and may run only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class RecordsActivity_ViewBinding implements Unbinder {
  private RecordsActivity target;

  public RecordsActivity_ViewBinding(RecordsActivity target, View source) {
    this.target = target;

    target.top_bar_rightTv = Utils.findRequiredViewAsType(source, R.id.top_bar_rightTv, "field 'top_bar_rightTv'", TextView.class);
    target.top_bar_titleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'top_bar_titleTv'", TextView.class);
    target.rv_records = Utils.findRequiredViewAsType(source, R.id.rv_records, "field 'rv_records'", RecyclerView.class);
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.top_bar_backImg = Utils.findRequiredViewAsType(source, R.id.top_bar_backImg, "field 'top_bar_backImg'", ImageView.class);
    // The view with id empty goes into the field ementy, which RecordsActivity shows or hides
    // depending on whether records were found.
    target.ementy = Utils.findRequiredViewAsType(source, R.id.empty, "field 'ementy'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecordsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the IllegalStateException check above.
    this.target = null;

    target.top_bar_rightTv = null;
    target.top_bar_titleTv = null;
    target.rv_records = null;
    target.swipyRefreshLayout = null;
    target.top_bar_backImg = null;
    target.ementy = null;
  }
}
