/*
 * Connects a VideoChatBaseActivity's fields to the views in its layout and later disconnects them,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by resource id in
 * the given source view, checks its type, and stores it directly into an activity field. unbind
 * then nulls those same fields. The target reference is the only state shared by the two calls,
 * and it allows unbind to succeed just once.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.live.toyal.R;

public class VideoChatBaseActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from binding until unbind runs, then becomes null, which is how a second
   * unbind is detected.
   */
  private VideoChatBaseActivity target;

  /**
   * Every lookup is required. If an id is missing from source or the view is not the requested
   * class, Utils throws, so a layout without one of these ids fails here rather than at first use.
   * The quoted string only names the field in that error.
   */
  public VideoChatBaseActivity_ViewBinding(VideoChatBaseActivity target, View source) {
    this.target = target;

    target.bigContainer = Utils.findRequiredViewAsType(source, R.id.remote_video_view_container, "field 'bigContainer'", FrameLayout.class);
    target.smallContainer = Utils.findRequiredViewAsType(source, R.id.local_video_view_container, "field 'smallContainer'", FrameLayout.class);
    target.view_voice = Utils.findRequiredViewAsType(source, R.id.view_voice, "field 'view_voice'", LinearLayout.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.llgiftcontent = Utils.findRequiredViewAsType(source, R.id.llgiftcontent, "field 'llgiftcontent'", LinearLayout.class);
    target.giftWholeLayout = Utils.findRequiredViewAsType(source, R.id.giftWholeLayout, "field 'giftWholeLayout'", LinearLayout.class);
    // The field name and the id differ here, as they do for claatimeTv and giftChargeTv, so
    // renaming a layout id means changing the id argument, not the field.
    target.balanceTv = Utils.findRequiredViewAsType(source, R.id.accountTv, "field 'balanceTv'", TextView.class);
    target.claatimeTv = Utils.findRequiredViewAsType(source, R.id.ResttimeTv, "field 'claatimeTv'", TextView.class);
    target.warnTv = Utils.findRequiredViewAsType(source, R.id.warnTv, "field 'warnTv'", TextView.class);
    target.img_turntable = Utils.findRequiredViewAsType(source, R.id.img_turntable, "field 'img_turntable'", ImageView.class);
    target.big_gift_view = Utils.findRequiredViewAsType(source, R.id.big_gift_view, "field 'big_gift_view'", LottieAnimationView.class);
    target.mohuImg = Utils.findRequiredViewAsType(source, R.id.mohuImg, "field 'mohuImg'", ImageView.class);
    target.chargeLayout = Utils.findRequiredViewAsType(source, R.id.chargeLayout, "field 'chargeLayout'", RelativeLayout.class);
    target.switchImg = Utils.findRequiredViewAsType(source, R.id.switchImg, "field 'switchImg'", ImageView.class);
    target.jingbiLayout = Utils.findRequiredViewAsType(source, R.id.jingbiLayout, "field 'jingbiLayout'", LinearLayout.class);
    target.jingbiTv = Utils.findRequiredViewAsType(source, R.id.jingbiTv, "field 'jingbiTv'", TextView.class);
    target.giftbottomLayout = Utils.findRequiredViewAsType(source, R.id.giftbottomLayout, "field 'giftbottomLayout'", RelativeLayout.class);
    target.toolbox_pagers_face = Utils.findRequiredViewAsType(source, R.id.toolbox_pagers_face, "field 'toolbox_pagers_face'", ViewPager.class);
    target.face_dots_container = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'face_dots_container'", LinearLayout.class);
    target.banlanceTv = Utils.findRequiredViewAsType(source, R.id.banlanceTv, "field 'banlanceTv'", TextView.class);
    target.giftChargeTv = Utils.findRequiredViewAsType(source, R.id.chargeTv, "field 'giftChargeTv'", TextView.class);
  }

  @Override
  public void unbind() {
    VideoChatBaseActivity target = this.target;
    // A repeated call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding itself stops referencing the activity.
    this.target = null;

    // Nulling each field drops the activity's references to its views. This list must match the
    // constructor's one for one, or some view stays referenced after unbind.
    target.bigContainer = null;
    target.smallContainer = null;
    target.view_voice = null;
    target.nameTv = null;
    target.timeTv = null;
    target.llgiftcontent = null;
    target.giftWholeLayout = null;
    target.balanceTv = null;
    target.claatimeTv = null;
    target.warnTv = null;
    target.img_turntable = null;
    target.big_gift_view = null;
    target.mohuImg = null;
    target.chargeLayout = null;
    target.switchImg = null;
    target.jingbiLayout = null;
    target.jingbiTv = null;
    target.giftbottomLayout = null;
    target.toolbox_pagers_face = null;
    target.face_dots_container = null;
    target.banlanceTv = null;
    target.giftChargeTv = null;
  }
}
