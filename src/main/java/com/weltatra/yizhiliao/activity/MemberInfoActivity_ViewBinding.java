/*
 * Connects MemberInfoActivity's layout to its fields and click handling. The constructor looks up
 * each required view by id in the given root, casts it to the declared widget type and assigns it
 * onto the activity. Seven views also get a debounced listener, and all of them call the same
 * onClick, so the activity must tell them apart by the clicked view. This class keeps those seven
 * views so unbind can detach their listeners; unbind then nulls every activity field and may run
 * only once.
 */
package com.weltatra.yizhiliao.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;

public class MemberInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private MemberInfoActivity target;

  /**
   * Clickable views are kept only so unbind can remove their listeners; the back and follow views
   * are held only here, since the activity has no field for them.
   */
  private View messageLayoutView;

  private View videoChatLayoutView;

  private View favourBtnView;

  private View topRightImgView;

  private View rankingListView;

  private View backImgView;

  private View followLayoutView;

  public MemberInfoActivity_ViewBinding(MemberInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description string when the id is absent from source, so
    // every id listed here must exist in the layout passed in.
    view = Utils.findRequiredView(source, R.id.message_layout, "field 'messageLayout' and method 'onClick'");
    target.messageLayout = Utils.castView(view, R.id.message_layout, "field 'messageLayout'", LinearLayout.class);
    messageLayoutView = view;
    // The debouncing listener drops a click that arrives while a previous click is still being
    // handled in the same frame, then passes the clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.videoChat_layout, "field 'mVideoChatLayout' and method 'onClick'");
    target.mVideoChatLayout = Utils.castView(view, R.id.videoChat_layout, "field 'mVideoChatLayout'", LinearLayout.class);
    videoChatLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without click handling are found and cast in one step and are not kept in this class.
    target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'photoViewPager'", ViewPager.class);
    target.txt_nickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txt_nickname'", TextView.class);
    target.memeTv = Utils.findRequiredViewAsType(source, R.id.memeTv, "field 'memeTv'", TextView.class);
    target.sexTv = Utils.findRequiredViewAsType(source, R.id.sexTv, "field 'sexTv'", TextView.class);
    target.xingzuoTv = Utils.findRequiredViewAsType(source, R.id.xingzuoTv, "field 'xingzuoTv'", TextView.class);
    target.priceDescTv = Utils.findRequiredViewAsType(source, R.id.priceDescTv, "field 'priceDescTv'", TextView.class);
    target.indicators = Utils.findRequiredViewAsType(source, R.id.indicators, "field 'indicators'", LinearLayout.class);
    target.img_user = Utils.findRequiredViewAsType(source, R.id.img_user, "field 'img_user'", ImageView.class);
    target.tableLayout = Utils.findRequiredViewAsType(source, R.id.tl_self, "field 'tableLayout'", TabLayout.class);
    target.fragmentviewPager = Utils.findRequiredViewAsType(source, R.id.fragmentviewPager, "field 'fragmentviewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.zanCountTv, "field 'mFavourBtn' and method 'onClick'");
    target.mFavourBtn = Utils.castView(view, R.id.zanCountTv, "field 'mFavourBtn'", TextView.class);
    favourBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_bar_rightImg, "field 'topRightImg' and method 'onClick'");
    target.topRightImg = Utils.castView(view, R.id.top_bar_rightImg, "field 'topRightImg'", ImageView.class);
    topRightImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottomLayout, "field 'bottomLayout'", LinearLayout.class);
    target.topbarLayout = Utils.findRequiredViewAsType(source, R.id.toptitleayout, "field 'topbarLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_ranking_list, "field 'view_ranking_list' and method 'onClick'");
    target.view_ranking_list = Utils.castView(view, R.id.view_ranking_list, "field 'view_ranking_list'", LinearLayout.class);
    rankingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.img_follow = Utils.findRequiredViewAsType(source, R.id.img_follow, "field 'img_follow'", ImageView.class);
    target.txt_follows = Utils.findRequiredViewAsType(source, R.id.txt_follows, "field 'txt_follows'", TextView.class);
    // Only a click method is bound for this id, so the view is kept solely for unbind and never
    // assigned onto the activity.
    view = Utils.findRequiredView(source, R.id.top_bar_backImg, "method 'onClick'");
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.follow_layout, "method 'onClick'");
    followLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading and clearing target first makes a second unbind call hit the null check and throw.
    MemberInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageLayout = null;
    target.mVideoChatLayout = null;
    target.photoViewPager = null;
    target.txt_nickname = null;
    target.memeTv = null;
    target.sexTv = null;
    target.xingzuoTv = null;
    target.priceDescTv = null;
    target.indicators = null;
    target.img_user = null;
    target.tableLayout = null;
    target.fragmentviewPager = null;
    target.mFavourBtn = null;
    target.topRightImg = null;
    target.bottomLayout = null;
    target.topbarLayout = null;
    target.view_ranking_list = null;
    target.img_follow = null;
    target.txt_follows = null;

    // Removing each listener drops the anonymous listener objects, which hold the activity, so the
    // views no longer reach it after unbinding.
    messageLayoutView.setOnClickListener(null);
    messageLayoutView = null;
    videoChatLayoutView.setOnClickListener(null);
    videoChatLayoutView = null;
    favourBtnView.setOnClickListener(null);
    favourBtnView = null;
    topRightImgView.setOnClickListener(null);
    topRightImgView = null;
    rankingListView.setOnClickListener(null);
    rankingListView = null;
    backImgView.setOnClickListener(null);
    backImgView = null;
    followLayoutView.setOnClickListener(null);
    followLayoutView = null;
  }
}
