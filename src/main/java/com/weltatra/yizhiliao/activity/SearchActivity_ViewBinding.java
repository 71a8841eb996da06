/*
 * Connects a SearchActivity to its inflated layout. The constructor looks up each required view by
 * id, stores it in the activity's fields, and routes four views to the activity's clickEvent
 * through debounced click listeners. The views that carry listeners are also kept here so unbind
 * can detach them. unbind works once: it nulls every field it set on the activity and removes the
 * listeners, and a second call throws.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove its listener, because img_cs has no matching field on the
   * activity.
   */
  private View viewImgCs;

  private View viewTopBarBackImg;

  private View viewEmptyLayout;

  private View viewTopBarRightTv;

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or the view has the wrong type, and
    // the quoted text names the field or method in that error.
    target.iconSearch = Utils.findRequiredViewAsType(source, R.id.icon_search, "field 'iconSearch'", ImageView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.searchEdit, "field 'searchEdit'", EditText.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.searchLayout, "field 'searchLayout'", RelativeLayout.class);
    // This view both fills a field and gets a listener, so it is found once, then cast and stored
    // separately.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'clickEvent'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    viewTopBarBackImg = view;
    // The debouncing wrapper ignores taps that land while an earlier click is still being
    // dispatched, so clickEvent runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_rightTv, "field 'topBarRightTv' and method 'clickEvent'");
    target.topBarRightTv = Utils.castView(view, R.id.top_bar_rightTv, "field 'topBarRightTv'", TextView.class);
    viewTopBarRightTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.searchRecycle = Utils.findRequiredViewAsType(source, R.id.searchRecycle, "field 'searchRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.emptyLayout, "field 'emptyLayout' and method 'clickEvent'");
    target.emptyLayout = Utils.castView(view, R.id.emptyLayout, "field 'emptyLayout'", LinearLayout.class);
    viewEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
    target.ly_history_content = Utils.findRequiredViewAsType(source, R.id.ly_history_content, "field 'ly_history_content'", LinearLayout.class);
    // Only a listener is bound here, so clickEvent must tell this view apart from the others by
    // its id.
    view = Utils.findRequiredView(source, R.id.img_cs, "method 'clickEvent'");
    viewImgCs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSearch = null;
    target.searchEdit = null;
    target.searchLayout = null;
    target.topBarBackImg = null;
    target.topBarRightTv = null;
    target.searchRecycle = null;
    target.emptyLayout = null;
    target.ly_history_content = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that reference the activity.
    viewTopBarBackImg.setOnClickListener(null);
    viewTopBarBackImg = null;
    viewTopBarRightTv.setOnClickListener(null);
    viewTopBarRightTv = null;
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewImgCs.setOnClickListener(null);
    viewImgCs = null;
  }
}
