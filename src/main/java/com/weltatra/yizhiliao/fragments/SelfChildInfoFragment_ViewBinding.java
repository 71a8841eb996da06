/*
 * Connects the views of a profile-info layout to the fields of a SelfChildInfoFragment and routes
 * clicks to its linearLayoutClickEvent method, using the Butter Knife Unbinder contract. The
 * constructor looks up each view by id in the given root, casts it to its declared type where the
 * fragment holds a field, and attaches one debouncing click listener to each of the thirteen
 * clickable views. Each clickable view is also kept in a private field here, because unbind needs
 * it later. unbind reverses all of this: it clears the fragment's fields, detaches every listener
 * and drops the stored views. unbind can run only once per binding.
 */
package com.weltatra.yizhiliao.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class SelfChildInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled first in unbind. Its null value is how a second unbind call
   * is detected.
   */
  private SelfChildInfoFragment target;

  /**
   * This field and the twelve like it hold only the views that got a click listener. unbind uses
   * them to detach those listeners, because the fragment has no field for some of these views,
   * such as records, ll_package and follow.
   */
  private View accountLayoutView;

  private View incomeLayoutView;

  private View chargeLayoutView;

  private View inviteLayoutView;

  private View toInviteLayoutView;

  private View onlineLayoutView;

  private View setLayoutView;

  private View rankingListView;

  private View phoneLayoutView;

  private View csLayoutView;

  private View recordsView;

  private View packageLayoutView;

  private View followView;

  /**
   * Every id looked up here must exist in source. findRequiredView throws an exception carrying
   * the quoted description string if one is missing, so a layout change that drops or renames any
   * of these ids breaks binding when the view is created.
   */
  public SelfChildInfoFragment_ViewBinding(SelfChildInfoFragment target, View source) {
    this.target = target;

    target.myAccountTv = Utils.findRequiredViewAsType(source, R.id.myAccountTv, "field 'myAccountTv'", TextView.class);
    View view;
    // The description names both the field and the method. An error for this id then says that the
    // view was needed for the click handler as well as for the field.
    view = Utils.findRequiredView(source, R.id.AccountLayout, "field 'AccountLayout' and method 'linearLayoutClickEvent'");
    target.AccountLayout = Utils.castView(view, R.id.AccountLayout, "field 'AccountLayout'", LinearLayout.class);
    accountLayoutView = view;
    // Every clickable view gets the same handler, so linearLayoutClickEvent must tell the views
    // apart by v's id. The debouncing base class drops clicks that arrive in quick succession, so
    // a fast double tap dispatches only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    target.myIncomeTv = Utils.findRequiredViewAsType(source, R.id.myIncomeTv, "field 'myIncomeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.incomeLayout, "field 'incomeLayout' and method 'linearLayoutClickEvent'");
    target.incomeLayout = Utils.castView(view, R.id.incomeLayout, "field 'incomeLayout'", LinearLayout.class);
    incomeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    // my_package and mychargeTv are bound as fields only. Tapping them does nothing unless an
    // enclosing clickable layout handles the tap.
    target.my_package = Utils.findRequiredViewAsType(source, R.id.my_package, "field 'my_package'", TextView.class);
    target.mychargeTv = Utils.findRequiredViewAsType(source, R.id.mychargeTv, "field 'mychargeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chargetLayout, "field 'chargetLayout' and method 'linearLayoutClickEvent'");
    target.chargetLayout = Utils.castView(view, R.id.chargetLayout, "field 'chargetLayout'", LinearLayout.class);
    chargeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.inviteLayout, "field 'inviteLayout' and method 'linearLayoutClickEvent'");
    target.inviteLayout = Utils.castView(view, R.id.inviteLayout, "field 'inviteLayout'", LinearLayout.class);
    inviteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toInviteLayout, "field 'toInviteLayout' and method 'linearLayoutClickEvent'");
    target.toInviteLayout = Utils.castView(view, R.id.toInviteLayout, "field 'toInviteLayout'", LinearLayout.class);
    toInviteLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    target.onlineTv = Utils.findRequiredViewAsType(source, R.id.onlineTv, "field 'onlineTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.onlineLayout, "field 'onlineLayout' and method 'linearLayoutClickEvent'");
    target.onlineLayout = Utils.castView(view, R.id.onlineLayout, "field 'onlineLayout'", LinearLayout.class);
    onlineLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setLayout, "field 'setLayout' and method 'linearLayoutClickEvent'");
    target.setLayout = Utils.castView(view, R.id.setLayout, "field 'setLayout'", LinearLayout.class);
    setLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    // wholeLayout, toInviteLine and zhuboLayout are plain field bindings with no listener.
    // toInviteLine is kept as a generic View, so no cast is done.
    target.wholeLayout = Utils.findRequiredViewAsType(source, R.id.wholeLayout, "field 'wholeLayout'", ScrollView.class);
    target.toInviteLine = Utils.findRequiredView(source, R.id.toInviteLine, "field 'toInviteLine'");
    target.zhuboLayout = Utils.findRequiredViewAsType(source, R.id.zhuboLayout, "field 'zhuboLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_ranking_list, "field 'view_ranking_list' and method 'linearLayoutClickEvent'");
    target.view_ranking_list = Utils.castView(view, R.id.view_ranking_list, "field 'view_ranking_list'", LinearLayout.class);
    rankingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    target.phoneTv = Utils.findRequiredViewAsType(source, R.id.phoneTv, "field 'phoneTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.phoneLayout, "field 'phonelayout' and method 'linearLayoutClickEvent'");
    target.phonelayout = Utils.castView(view, R.id.phoneLayout, "field 'phonelayout'", LinearLayout.class);
    phoneLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csLayout, "field 'caLayout' and method 'linearLayoutClickEvent'");
    target.caLayout = Utils.castView(view, R.id.csLayout, "field 'caLayout'", LinearLayout.class);
    csLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    // records, ll_package and follow only trigger the click handler. The fragment keeps no field
    // for them, so the private fields here are the only references unbind can use.
    view = Utils.findRequiredView(source, R.id.records, "method 'linearLayoutClickEvent'");
    recordsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_package, "method 'linearLayoutClickEvent'");
    packageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow, "method 'linearLayoutClickEvent'");
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.linearLayoutClickEvent(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the rest of the method can
    // still reach the fragment.
    SelfChildInfoFragment target = this.target;
    // A second call finds target null and fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fragment fields assigned in the constructor are cleared. The records, ll_package
    // and follow views were never stored on the fragment.
    target.myAccountTv = null;
    target.AccountLayout = null;
    target.myIncomeTv = null;
    target.incomeLayout = null;
    target.my_package = null;
    target.mychargeTv = null;
    target.chargetLayout = null;
    target.inviteLayout = null;
    target.toInviteLayout = null;
    target.onlineTv = null;
    target.onlineLayout = null;
    target.setLayout = null;
    target.wholeLayout = null;
    target.toInviteLine = null;
    target.zhuboLayout = null;
    target.view_ranking_list = null;
    target.phoneTv = null;
    target.phonelayout = null;
    target.caLayout = null;

    // Each anonymous listener captured the fragment. Removing the listeners stops the views from
    // keeping the fragment reachable, and it stops taps after unbind from calling into a fragment
    // whose fields are now null.
    accountLayoutView.setOnClickListener(null);
    accountLayoutView = null;
    incomeLayoutView.setOnClickListener(null);
    incomeLayoutView = null;
    chargeLayoutView.setOnClickListener(null);
    chargeLayoutView = null;
    inviteLayoutView.setOnClickListener(null);
    inviteLayoutView = null;
    toInviteLayoutView.setOnClickListener(null);
    toInviteLayoutView = null;
    onlineLayoutView.setOnClickListener(null);
    onlineLayoutView = null;
    setLayoutView.setOnClickListener(null);
    setLayoutView = null;
    rankingListView.setOnClickListener(null);
    rankingListView = null;
    phoneLayoutView.setOnClickListener(null);
    phoneLayoutView = null;
    csLayoutView.setOnClickListener(null);
    csLayoutView = null;
    recordsView.setOnClickListener(null);
    recordsView = null;
    packageLayoutView.setOnClickListener(null);
    packageLayoutView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
