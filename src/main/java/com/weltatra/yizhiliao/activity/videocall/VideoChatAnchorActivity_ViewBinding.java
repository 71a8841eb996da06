/*
 * Binds VideoChatAnchorActivity's own views on top of VideoChatBaseActivity_ViewBinding. The super
 * constructor runs first, then five fields are looked up and six clickable views are wired. The
 * local video container, close, charge, gift, switch and turntable views all go to
 * btnClickListener through debouncing listeners. unbind clears this class's fields and listeners
 * before calling super.unbind. It succeeds once; a second call throws IllegalStateException before
 * reaching the base class.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class VideoChatAnchorActivity_ViewBinding extends VideoChatBaseActivity_ViewBinding {
    /**
     * Kept as the subclass type so unbind can reach the fields this class binds; null after the
     * first unbind.
     */
    private VideoChatAnchorActivity target;
    /**
     * Each of these six view fields is kept only so unbind can detach its click listener.
     */
    private View localVideoContainerView;
    private View imgCloseView;
    private View chargeBtnView;
    private View giftImgView;
    private View switchImgView;
    private View imgTurntableView;

    public VideoChatAnchorActivity_ViewBinding(final VideoChatAnchorActivity videoChatAnchorActivity, View view) {
        // The base binding runs first, so the inherited fields are set before this class adds its
        // own.
        super(videoChatAnchorActivity, view);
        this.target = videoChatAnchorActivity;
        // Throws at once if the id is missing or the view has another type, naming the failing
        // field.
        videoChatAnchorActivity.ly_loding = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ly_loding, "field 'ly_loding'", LinearLayout.class);
        videoChatAnchorActivity.txt_callingtime = (TextView) Utils.findRequiredViewAsType(view, R.id.txt_callingtime, "field 'txt_callingtime'", TextView.class);
        videoChatAnchorActivity.tv_warn = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_warn, "field 'tv_warn'", TextView.class);
        videoChatAnchorActivity.iv_warn1 = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_warn1, "field 'iv_warn1'", ImageView.class);
        videoChatAnchorActivity.iv_warn2 = (ImageView) Utils.findRequiredViewAsType(view, R.id.iv_warn2, "field 'iv_warn2'", ImageView.class);
        // The local video container is itself clickable, and its taps go to the same
        // btnClickListener as the buttons.
        View localVideoContainer = Utils.findRequiredView(view, R.id.local_video_view_container, "method 'btnClickListener'");
        this.localVideoContainerView = localVideoContainer;
        // Debouncing drops a click that arrives while an earlier one is still pending, so a double
        // tap reaches btnClickListener once.
        localVideoContainer.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                videoChatAnchorActivity.btnClickListener(view);
            }
        });
        View imgClose = Utils.findRequiredView(view, R.id.img_close, "method 'btnClickListener'");
        this.imgCloseView = imgClose;
        imgClose.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                videoChatAnchorActivity.btnClickListener(view);
            }
        });
        View chargeBtn = Utils.findRequiredView(view, R.id.chargeBtn, "method 'btnClickListener'");
        this.chargeBtnView = chargeBtn;
        chargeBtn.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                videoChatAnchorActivity.btnClickListener(view);
            }
        });
        View giftImg = Utils.findRequiredView(view, R.id.giftImg, "method 'btnClickListener'");
        this.giftImgView = giftImg;
        giftImg.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                videoChatAnchorActivity.btnClickListener(view);
            }
        });
        View switchImg = Utils.findRequiredView(view, R.id.switchImg, "method 'btnClickListener'");
        this.switchImgView = switchImg;
        switchImg.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                videoChatAnchorActivity.btnClickListener(view);
            }
        });
        View imgTurntable = Utils.findRequiredView(view, R.id.img_turntable, "method 'btnClickListener'");
        this.imgTurntableView = imgTurntable;
        imgTurntable.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                videoChatAnchorActivity.btnClickListener(view);
            }
        });
    }

    /**
     * Clears the subclass's fields, then detaches and drops each of the six listeners.
     */
    public void unbind() {
        VideoChatAnchorActivity videoChatAnchorActivity = this.target;
        if (videoChatAnchorActivity != null) {
            this.target = null;
            videoChatAnchorActivity.ly_loding = null;
            videoChatAnchorActivity.txt_callingtime = null;
            videoChatAnchorActivity.tv_warn = null;
            videoChatAnchorActivity.iv_warn1 = null;
            videoChatAnchorActivity.iv_warn2 = null;
            this.localVideoContainerView.setOnClickListener(null);
            this.localVideoContainerView = null;
            this.imgCloseView.setOnClickListener(null);
            this.imgCloseView = null;
            this.chargeBtnView.setOnClickListener(null);
            this.chargeBtnView = null;
            this.giftImgView.setOnClickListener(null);
            this.giftImgView = null;
            this.switchImgView.setOnClickListener(null);
            this.switchImgView = null;
            this.imgTurntableView.setOnClickListener(null);
            this.imgTurntableView = null;
            // The base bindings are released only after this class has cleaned up. On a second
            // call the check above throws first, so super.unbind is not reached.
            super.unbind();
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
