/*
 * Extends the base video-chat binding to connect CallingChatActivity's own views. The constructor
 * runs the base binding first, then assigns six display fields and routes seven clickable views to
 * the same btnClickListener method. unbind reverses this in the opposite order: it clears its own
 * fields and listeners first and then calls the base unbind. Each clickable view is kept in a
 * field only so its listener can be detached later.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class CallingChatActivity_ViewBinding extends VideoChatBaseActivity_ViewBinding {
  private CallingChatActivity target;

  private View viewLocalVideoContainer;

  private View viewImgClose;

  private View viewRefuseImg;

  private View viewChargeBtn;

  private View viewGiftImg;

  private View viewSwitchImg;

  private View viewImgTurntable;

  /**
   * The super call binds the inherited fields from the same source view before this class assigns
   * its own.
   */
  public CallingChatActivity_ViewBinding(final CallingChatActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.refuseLayout = Utils.findRequiredViewAsType(source, R.id.refuseLayout, "field 'refuseLayout'", LinearLayout.class);
    target.avatarImg = Utils.findRequiredViewAsType(source, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_warn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'tv_warn'", TextView.class);
    target.iv_warn1 = Utils.findRequiredViewAsType(source, R.id.iv_warn1, "field 'iv_warn1'", ImageView.class);
    target.iv_warn2 = Utils.findRequiredViewAsType(source, R.id.iv_warn2, "field 'iv_warn2'", ImageView.class);
    // All seven click sources (local video container, close, refuse, charge, gift, switch and
    // turntable) call btnClickListener. That method must therefore branch on the view id to know
    // which one was pressed.
    view = Utils.findRequiredView(source, R.id.local_video_view_container, "method 'btnClickListener'");
    viewLocalVideoContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_close, "method 'btnClickListener'");
    viewImgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.refuseImg, "method 'btnClickListener'");
    viewRefuseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.chargeBtn, "method 'btnClickListener'");
    viewChargeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.giftImg, "method 'btnClickListener'");
    viewGiftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchImg, "method 'btnClickListener'");
    viewSwitchImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_turntable, "method 'btnClickListener'");
    viewImgTurntable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnClickListener(v);
      }
    });
  }

  /**
   * The null check on this class's target runs before super.unbind. A repeated call therefore
   * throws here without touching the base bindings.
   */
  @Override
  public void unbind() {
    CallingChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refuseLayout = null;
    target.avatarImg = null;
    target.tv_name = null;
    target.tv_warn = null;
    target.iv_warn1 = null;
    target.iv_warn2 = null;

    viewLocalVideoContainer.setOnClickListener(null);
    viewLocalVideoContainer = null;
    viewImgClose.setOnClickListener(null);
    viewImgClose = null;
    viewRefuseImg.setOnClickListener(null);
    viewRefuseImg = null;
    viewChargeBtn.setOnClickListener(null);
    viewChargeBtn = null;
    viewGiftImg.setOnClickListener(null);
    viewGiftImg = null;
    viewSwitchImg.setOnClickListener(null);
    viewSwitchImg = null;
    viewImgTurntable.setOnClickListener(null);
    viewImgTurntable = null;

    // The base bindings are released last, mirroring the constructor, where they were bound first.
    super.unbind();
  }
}
