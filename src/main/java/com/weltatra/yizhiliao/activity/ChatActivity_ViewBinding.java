/*
 * Attaches ChatActivity's views from the inflated layout: nineteen fields are filled and twelve
 * views get debouncing click listeners. The back arrow calls backPressEvent. Every other clickable
 * view calls btnClickListener with the clicked view, so that method must branch on view id; this
 * includes four views bound only for clicks (image, video, top-bar right and charge buttons).
 * unbind clears every field and listener, and a second call throws.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.ShapeTextView;
import com.weltatra.yizhiliao.view.SwipyRefreshLayout;

public class ChatActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which is how a repeated unbind is detected.
   */
  private ChatActivity target;

  /**
   * Each stored view below exists so unbind can remove the listener set on it. For sendImgBtn,
   * sendVideoBtn, top_bar_rightImg and chargeBtn these are the only references kept here, since no
   * activity field is filled for them.
   */
  private View viewBack;

  private View viewNickname;

  private View viewSendMessage;

  private View viewUser;

  private View viewGiftBottom;

  private View viewVideoChat;

  private View viewGift;

  private View viewSend;

  private View viewSendImg;

  private View viewSendVideo;

  private View viewRightImg;

  private View viewCharge;

  public ChatActivity_ViewBinding(final ChatActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent and puts the quoted text into that error, so
    // the layout ids and the activity's members must stay in step.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "field 'topBarBackImg' and method 'backPressEvent'");
    target.topBarBackImg = Utils.castView(view, R.id.top_bar_backImg, "field 'topBarBackImg'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops rapid repeat clicks before forwarding, so a double tap does
    // not trigger the action twice in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.backPressEvent();
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step.
    target.swipeTarget = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'swipeTarget'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_nickname, "field 'txt_nickname' and method 'btnClickListener'");
    target.txt_nickname = Utils.castView(view, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    viewNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    // The message input also forwards taps to btnClickListener, so that method receives clicks on
    // the edit text as well as on buttons.
    view = Utils.findRequiredView(source, R.id.et_sendmessage, "field 'etSendmessage' and method 'btnClickListener'");
    target.etSendmessage = Utils.castView(view, R.id.et_sendmessage, "field 'etSendmessage'", EditText.class);
    viewSendMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user, "field 'img_user' and method 'btnClickListener'");
    target.img_user = Utils.castView(view, R.id.img_user, "field 'img_user'", ImageView.class);
    viewUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    target.swipyRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipyRefreshLayout, "field 'swipyRefreshLayout'", SwipyRefreshLayout.class);
    target.toolbox_pagers_face = Utils.findRequiredViewAsType(source, R.id.toolbox_pagers_face, "field 'toolbox_pagers_face'", ViewPager.class);
    target.face_dots_container = Utils.findRequiredViewAsType(source, R.id.face_dots_container, "field 'face_dots_container'", LinearLayout.class);
    target.banlanceTv = Utils.findRequiredViewAsType(source, R.id.banlanceTv, "field 'banlanceTv'", TextView.class);
    // giftChargeTv comes from R.id.chargeTv, a different id from the chargeBtn view that is bound
    // for clicks further down.
    target.giftChargeTv = Utils.findRequiredViewAsType(source, R.id.chargeTv, "field 'giftChargeTv'", TextView.class);
    // The gift bottom layout is both a field and a click target, so taps on the whole area go to
    // btnClickListener.
    view = Utils.findRequiredView(source, R.id.giftbottomLayout, "field 'giftbottomLayout' and method 'btnClickListener'");
    target.giftbottomLayout = Utils.castView(view, R.id.giftbottomLayout, "field 'giftbottomLayout'", RelativeLayout.class);
    viewGiftBottom = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.giftWrapLayout = Utils.findRequiredViewAsType(source, R.id.giftWrapLayout, "field 'giftWrapLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.videoChatBtn, "field 'videoChatBtn' and method 'btnClickListener'");
    target.videoChatBtn = Utils.castView(view, R.id.videoChatBtn, "field 'videoChatBtn'", ImageView.class);
    viewVideoChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.giftBtn, "field 'giftBtn' and method 'btnClickListener'");
    target.giftBtn = Utils.castView(view, R.id.giftBtn, "field 'giftBtn'", ImageView.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    target.img_package = Utils.findRequiredViewAsType(source, R.id.img_package, "field 'img_package'", ImageView.class);
    target.rv_chat_quick_reply = Utils.findRequiredViewAsType(source, R.id.rv_chat_quick_reply, "field 'rv_chat_quick_reply'", RecyclerView.class);
    target.tvQuick = Utils.findRequiredViewAsType(source, R.id.tv_quick, "field 'tvQuick'", ShapeTextView.class);
    // sendBtn is the last view that gets both a field and a listener.
    view = Utils.findRequiredView(source, R.id.sendBtn, "field 'sendBtn' and method 'btnClickListener'");
    target.sendBtn = Utils.castView(view, R.id.sendBtn, "field 'sendBtn'", ImageView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    // From here on, views are bound for clicks only. The description names just the method because
    // no field receives these views.
    view = Utils.findRequiredView(source, R.id.sendImgBtn, "method 'btnClickListener'");
    viewSendImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sendVideoBtn, "method 'btnClickListener'");
    viewSendVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "method 'btnClickListener'");
    viewRightImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
    // chargeBtn also routes to btnClickListener, which must tell it apart from the other eleven
    // views by id.
    view = Utils.findRequiredView(source, R.id.chargeBtn, "method 'btnClickListener'");
    viewCharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnClickListener(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ChatActivity target = this.target;
    // A second call throws here rather than reaching the view references below, which the first
    // call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the activity holds no views after unbinding.
    target.topBarBackImg = null;
    target.swipeTarget = null;
    target.txt_nickname = null;
    target.etSendmessage = null;
    target.img_user = null;
    target.swipyRefreshLayout = null;
    target.toolbox_pagers_face = null;
    target.face_dots_container = null;
    target.banlanceTv = null;
    target.giftChargeTv = null;
    target.giftbottomLayout = null;
    target.bottomLayout = null;
    target.giftWrapLayout = null;
    target.videoChatBtn = null;
    target.giftBtn = null;
    target.img_package = null;
    target.rv_chat_quick_reply = null;
    target.tvQuick = null;
    target.sendBtn = null;

    // Each listener is removed before its reference is dropped. The anonymous listeners hold the
    // activity, so leaving them attached would keep it reachable from the views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewNickname.setOnClickListener(null);
    viewNickname = null;
    viewSendMessage.setOnClickListener(null);
    viewSendMessage = null;
    viewUser.setOnClickListener(null);
    viewUser = null;
    viewGiftBottom.setOnClickListener(null);
    viewGiftBottom = null;
    viewVideoChat.setOnClickListener(null);
    viewVideoChat = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewSendImg.setOnClickListener(null);
    viewSendImg = null;
    viewSendVideo.setOnClickListener(null);
    viewSendVideo = null;
    viewRightImg.setOnClickListener(null);
    viewRightImg = null;
    viewCharge.setOnClickListener(null);
    viewCharge = null;
  }
}
