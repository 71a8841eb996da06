/*
 * Binds the views of a SelfInfoActivity layout into the activity's fields and wires their clicks,
 * then undoes both on unbind. The constructor finds each view by id under the source view and
 * casts it to the field's type. For the back image and the six row layouts, it installs a
 * debouncing click listener that calls back into the activity. It keeps its own reference to each
 * clickable view so unbind can detach those listeners later. unbind may run only once: it nulls
 * the target first, so a second call throws.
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

public class SelfInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private SelfInfoActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after it has nulled the activity fields.
   */
  private View topBarBackImgView;

  private View nickNameLayoutView;

  private View birthLayoutView;

  private View locationLayoutView;

  private View remarkLayoutView;

  private View sexLayoutView;

  private View hangyeLayoutView;

  /**
   * Every lookup is required. If a view is missing from source or has the wrong type, the Utils
   * call throws with the quoted description naming the field or method, so the layout must contain
   * every one of these ids.
   */
  public SelfInfoActivity_ViewBinding(final SelfInfoActivity target, View source) {
    this.target = target;

    View view;
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    // Looked up first as a plain View because it serves both a field and a click method. castView
    // gives the typed field, and the untyped view keeps the listener.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'backKeyPress'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    topBarBackImgView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous click's
    // re-enable has run on the main thread, so a quick double tap calls backKeyPress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backKeyPress();
      }
    });
    target.selfnameTv = Utils.findRequiredViewAsType(source, R.id.selfnameTv, "field 'selfnameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nickNameLayout, "field 'nickNameLayout' and method 'LinearLayoutclickListener'");
    target.nickNameLayout = Utils.castView(view, R.id.nickNameLayout, "field 'nickNameLayout'", LinearLayout.class);
    nickNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six row layouts call the same LinearLayoutclickListener and pass it the clicked
        // view, so that method has to tell the rows apart by the view it receives.
        target.LinearLayoutclickListener(p0);
      }
    });
    target.selfIDTv = Utils.findRequiredViewAsType(source, R.id.selfIDTv, "field 'selfIDTv'", TextView.class);
    target.selfsexTv = Utils.findRequiredViewAsType(source, R.id.selfsexTv, "field 'selfsexTv'", TextView.class);
    target.selfBirthTv = Utils.findRequiredViewAsType(source, R.id.selfBirthTv, "field 'selfBirthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.birthLayout, "field 'birthLayout' and method 'LinearLayoutclickListener'");
    target.birthLayout = Utils.castView(view, R.id.birthLayout, "field 'birthLayout'", LinearLayout.class);
    birthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LinearLayoutclickListener(p0);
      }
    });
    target.selfAddressTv = Utils.findRequiredViewAsType(source, R.id.selfAddressTv, "field 'selfAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locationLayout, "field 'locationLayout' and method 'LinearLayoutclickListener'");
    target.locationLayout = Utils.castView(view, R.id.locationLayout, "field 'locationLayout'", LinearLayout.class);
    locationLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LinearLayoutclickListener(p0);
      }
    });
    target.selfRemarkTv = Utils.findRequiredViewAsType(source, R.id.selfRemarkTv, "field 'selfRemarkTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remarkLayout, "field 'remarkLayout' and method 'LinearLayoutclickListener'");
    target.remarkLayout = Utils.castView(view, R.id.remarkLayout, "field 'remarkLayout'", LinearLayout.class);
    remarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LinearLayoutclickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sexLayout, "field 'sexLayout' and method 'LinearLayoutclickListener'");
    target.sexLayout = Utils.castView(view, R.id.sexLayout, "field 'sexLayout'", LinearLayout.class);
    sexLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LinearLayoutclickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hangyeLayout, "field 'hangyeLayout' and method 'LinearLayoutclickListener'");
    target.hangyeLayout = Utils.castView(view, R.id.hangyeLayout, "field 'hangyeLayout'", LinearLayout.class);
    hangyeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.LinearLayoutclickListener(p0);
      }
    });
    target.hangyeTv = Utils.findRequiredViewAsType(source, R.id.hangyeTv, "field 'hangyeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied into a local so this.target can be nulled at once while the activity's fields can
    // still be reached for clearing.
    SelfInfoActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Clearing these fields drops the activity's references to the layout's views, so it no longer
    // holds them after unbinding.
    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.selfnameTv = null;
    target.nickNameLayout = null;
    target.selfIDTv = null;
    target.selfsexTv = null;
    target.selfBirthTv = null;
    target.birthLayout = null;
    target.selfAddressTv = null;
    target.locationLayout = null;
    target.selfRemarkTv = null;
    target.remarkLayout = null;
    target.sexLayout = null;
    target.hangyeLayout = null;
    target.hangyeTv = null;

    // Each anonymous listener captured the activity as target. Removing the listeners keeps the
    // views from keeping the activity reachable.
    topBarBackImgView.setOnClickListener(null);
    topBarBackImgView = null;
    nickNameLayoutView.setOnClickListener(null);
    nickNameLayoutView = null;
    birthLayoutView.setOnClickListener(null);
    birthLayoutView = null;
    locationLayoutView.setOnClickListener(null);
    locationLayoutView = null;
    remarkLayoutView.setOnClickListener(null);
    remarkLayoutView = null;
    sexLayoutView.setOnClickListener(null);
    sexLayoutView = null;
    hangyeLayoutView.setOnClickListener(null);
    hangyeLayoutView = null;
  }
}
