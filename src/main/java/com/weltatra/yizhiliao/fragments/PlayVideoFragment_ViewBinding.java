/*
 * Binds PlayVideoFragment's views with Butter Knife. The constructor looks up each id in the
 * inflated source, casts it, and writes it into the fragment's fields, and seven ids get click
 * listeners that forward to target.onClick. unbind reverses this by nulling every field and
 * listener, and a second call throws.
 */
package com.weltatra.yizhiliao.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.MyJzvdStd;

public class PlayVideoFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can clear the fragment's fields; null after unbinding.
     */
    private PlayVideoFragment target;

    /**
     * Only views that carry a click listener are kept, so unbind can detach each listener; the
     * rest are written straight into target.
     */
    private View avatarImgView;
    private View imgLikeView;
    private View btnCallView;
    private View rankingListView;
    private View btnReplayView;
    private View videoChatLayoutView;
    private View messageLayoutView;

    public PlayVideoFragment_ViewBinding(final PlayVideoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or has another type, and the
        // description string names the field in that error.
        target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", MyJzvdStd.class);
        target.progressbar_degree = Utils.findRequiredViewAsType(source, R.id.progressbar_degree, "field 'progressbar_degree'", ProgressBar.class);
        target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
        target.play_finish = Utils.findRequiredViewAsType(source, R.id.play_finish, "field 'play_finish'", LinearLayout.class);
        // Views that are both a field and a click target are looked up once as a plain View and
        // then cast, so the field and the listener share one instance.
        avatarImgView = Utils.findRequiredView(source, R.id.avatarImg, "field 'avatarImg' and method 'onClick'");
        target.avatarImg = Utils.castView(avatarImgView, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
        // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a
        // quick double tap reaches onClick once.
        avatarImgView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.view_info = Utils.findRequiredViewAsType(source, R.id.view_info, "field 'view_info'", LinearLayout.class);
        imgLikeView = Utils.findRequiredView(source, R.id.img_like, "field 'img_like' and method 'onClick'");
        target.img_like = Utils.castView(imgLikeView, R.id.img_like, "field 'img_like'", ImageView.class);
        imgLikeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.txt_like = Utils.findRequiredViewAsType(source, R.id.txt_like, "field 'txt_like'", TextView.class);
        target.memberNameTv = Utils.findRequiredViewAsType(source, R.id.memberNameTv, "field 'memberNameTv'", TextView.class);
        btnCallView = Utils.findRequiredView(source, R.id.btn_call, "field 'btn_call' and method 'onClick'");
        target.btn_call = Utils.castView(btnCallView, R.id.btn_call, "field 'btn_call'", LinearLayout.class);
        btnCallView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.view_online = Utils.findRequiredViewAsType(source, R.id.view_online, "field 'view_online'", TextView.class);
        target.view_offline = Utils.findRequiredViewAsType(source, R.id.view_offline, "field 'view_offline'", TextView.class);
        target.view_busy = Utils.findRequiredViewAsType(source, R.id.view_busy, "field 'view_busy'", TextView.class);
        target.priceDescTv = Utils.findRequiredViewAsType(source, R.id.priceDescTv, "field 'priceDescTv'", TextView.class);
        target.memeTv = Utils.findRequiredViewAsType(source, R.id.memeTv, "field 'memeTv'", TextView.class);
        rankingListView = Utils.findRequiredView(source, R.id.view_ranking_list, "field 'view_ranking_list' and method 'onClick'");
        target.view_ranking_list = Utils.castView(rankingListView, R.id.view_ranking_list, "field 'view_ranking_list'", LinearLayout.class);
        rankingListView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ly_rank = Utils.findRequiredViewAsType(source, R.id.ly_rank, "field 'ly_rank'", LinearLayout.class);
        btnReplayView = Utils.findRequiredView(source, R.id.btn_replay, "field 'btn_replay' and method 'onClick'");
        target.btn_replay = Utils.castView(btnReplayView, R.id.btn_replay, "field 'btn_replay'", LinearLayout.class);
        btnReplayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // videoChat_layout and message_layout have no field in the fragment; only the listener is
        // bound, and onClick tells them apart by id.
        videoChatLayoutView = Utils.findRequiredView(source, R.id.videoChat_layout, "method 'onClick'");
        videoChatLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        messageLayoutView = Utils.findRequiredView(source, R.id.message_layout, "method 'onClick'");
        messageLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        PlayVideoFragment target = this.target;
        // A second unbind fails loudly instead of touching fields that are already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the fragment drop its references to a destroyed view hierarchy.
        target.videoView = null;
        target.progressbar_degree = null;
        target.img_bg = null;
        target.play_finish = null;
        target.avatarImg = null;
        target.view_info = null;
        target.img_like = null;
        target.txt_like = null;
        target.memberNameTv = null;
        target.btn_call = null;
        target.view_online = null;
        target.view_offline = null;
        target.view_busy = null;
        target.priceDescTv = null;
        target.memeTv = null;
        target.view_ranking_list = null;
        target.ly_rank = null;
        target.btn_replay = null;

        // Listeners are removed because each anonymous listener holds the fragment, so the views
        // would otherwise keep it reachable.
        avatarImgView.setOnClickListener(null);
        avatarImgView = null;
        imgLikeView.setOnClickListener(null);
        imgLikeView = null;
        btnCallView.setOnClickListener(null);
        btnCallView = null;
        rankingListView.setOnClickListener(null);
        rankingListView = null;
        btnReplayView.setOnClickListener(null);
        btnReplayView = null;
        videoChatLayoutView.setOnClickListener(null);
        videoChatLayoutView = null;
        messageLayoutView.setOnClickListener(null);
        messageLayoutView = null;
    }
}
