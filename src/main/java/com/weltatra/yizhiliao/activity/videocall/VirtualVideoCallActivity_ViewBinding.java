/*
 * ButterKnife-style binding for VirtualVideoCallActivity, layered on the base activity's bindings.
 * The constructor looks up two views into the activity's fields and attaches debounced click
 * listeners to six views, each forwarding to btnClickListener. unbind clears the fields and
 * listeners, then lets the base binding do the same.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

/**
 * @DESCRIPTION:模拟视频聊天
 */

public class VirtualVideoCallActivity_ViewBinding extends VideoChatBaseActivity_ViewBinding {

    /**
     * Cleared by unbind, which then refuses a second call.
     */
    private VirtualVideoCallActivity target4;

    private View local_video_view_containerView;
    private View img_close;
    private View chargeBtn;
    private View giftImg;
    private View switchImg;
    private View img_turntableImg;

    public VirtualVideoCallActivity_ViewBinding(VirtualVideoCallActivity target, View source) {
        super(target, source);
        target4 = target;
        // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
        // so a layout change fails here at creation.
        target.ly_loding = Utils.findRequiredViewAsType(source, R.id.ly_loding, "field 'ly_loding'", LinearLayout.class);
        target.txt_callingtime = Utils.findRequiredViewAsType(source, R.id.txt_callingtime, "field 'txt_callingtime'", TextView.class);
        View view;

        view = Utils.findRequiredView(source, R.id.local_video_view_container, "method 'btnClickListener'");
        local_video_view_containerView = view;
        // ButterKnife's debouncing listener drops a click that arrives while another such click is
        // still pending, so rapid taps do not run btnClickListener twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.img_close, "method 'btnClickListener'");
        img_close = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.chargeBtn, "method 'btnClickListener'");
        chargeBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.giftImg, "method 'btnClickListener'");
        giftImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.switchImg, "method 'btnClickListener'");
        switchImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_turntable, "method 'btnClickListener'");
        img_turntableImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnClickListener(v);
            }
        });
    }

    @Override
    public void unbind() {
        VirtualVideoCallActivity target = target4;
        // A second unbind throws instead of clearing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target4 = null;
        target.ly_loding = null;
        target.txt_callingtime = null;
        // Removing each listener drops its reference to the activity along with the stored view.
        local_video_view_containerView.setOnClickListener(null);
        local_video_view_containerView = null;

        img_close.setOnClickListener(null);
        img_close = null;

        chargeBtn.setOnClickListener(null);
        chargeBtn = null;

        giftImg.setOnClickListener(null);
        giftImg = null;

        switchImg.setOnClickListener(null);
        switchImg = null;

        img_turntableImg.setOnClickListener(null);
        img_turntableImg = null;
        // The base binding is released after this class's own bindings.
        super.unbind();
    }
}
