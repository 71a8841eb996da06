/*
 * Binds EditSaveActivity's views to its fields and routes clicks on the back image, the top-bar
 * text and the save text to SaveOnClickListener. Each click goes through a
 * DebouncingOnClickListener, so rapid repeated taps collapse into one. The clickable views are
 * kept so unbind can detach their listeners, and unbind clears every field and may be called only
 * once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class EditSaveActivity_ViewBinding implements Unbinder {
  private EditSaveActivity target;

  private View saveTvView;

  private View backImgView;

  private View rightTvView;

  public EditSaveActivity_ViewBinding(final EditSaveActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the layout lacks the id, so each
    // bound id must exist in the inflated layout.
    target.topBarTitleTv = Utils.findRequiredViewAsType(source, R.id.top_bar_titleTv, "field 'topBarTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'SaveOnClickListener'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.SaveOnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_rightTv, "field 'topBarRightTv' and method 'SaveOnClickListener'");
    target.topBarRightTv = Utils.castView(view, R.id.top_bar_rightTv, "field 'topBarRightTv'", TextView.class);
    rightTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.SaveOnClickListener(clicked);
      }
    });
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.contentEdit, "field 'contentEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'SaveOnClickListener'");
    target.saveTv = Utils.castView(view, R.id.saveTv, "field 'saveTv'", TextView.class);
    saveTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.SaveOnClickListener(clicked);
      }
    });
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    EditSaveActivity target = this.target;
    // A second call throws, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topBarTitleTv = null;
    target.topBarBackImg = null;
    target.topBarRightTv = null;
    target.contentEdit = null;
    target.saveTv = null;
    target.contentLayout = null;

    // Detaching the listeners drops the references each anonymous listener holds to the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    rightTvView.setOnClickListener(null);
    rightTvView = null;
    saveTvView.setOnClickListener(null);
    saveTvView = null;
  }
}
