/*
 * Binds RemoteVideoCallActy's avatar, background, name, price, diamond row and level views from a
 * root view. It routes both btn_call and btn_endcall to the activity's single onClick, which tells
 * them apart by id. unbind nulls the six fields and detaches both listeners; it succeeds once, and
 * a second call throws IllegalStateException.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.live.toyal.R;

public class RemoteVideoCallActy_ViewBinding implements Unbinder {
    /**
     * Non-null until the first unbind, which uses its null as the already-cleared signal.
     */
    private RemoteVideoCallActy target;
    /**
     * The two button fields exist only so unbind can remove their listeners.
     */
    private View btnCallView;
    private View btnEndCallView;

    public RemoteVideoCallActy_ViewBinding(final RemoteVideoCallActy remoteVideoCallActy, View view) {
        this.target = remoteVideoCallActy;
        // Each lookup throws at once if the id is missing or the view has another type, naming the
        // field in the message.
        remoteVideoCallActy.avatarImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
        remoteVideoCallActy.nameTv = (TextView) Utils.findRequiredViewAsType(view, R.id.nameTv, "field 'nameTv'", TextView.class);
        remoteVideoCallActy.avatarimgBg = (ImageView) Utils.findRequiredViewAsType(view, R.id.avatarimgbg, "field 'avatarimgBg'", ImageView.class);
        remoteVideoCallActy.priceTv = (TextView) Utils.findRequiredViewAsType(view, R.id.priceTv, "field 'priceTv'", TextView.class);
        remoteVideoCallActy.ly_diamond = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ly_diamond, "field 'ly_diamond'", LinearLayout.class);
        remoteVideoCallActy.img_level = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_level, "field 'img_level'", ImageView.class);
        // Both buttons share onClick, and each has its own debouncing listener that drops a second
        // tap while the first is pending.
        View callButton = Utils.findRequiredView(view, R.id.btn_call, "method 'onClick'");
        this.btnCallView = callButton;
        callButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                remoteVideoCallActy.onClick(view);
            }
        });
        View endCallButton = Utils.findRequiredView(view, R.id.btn_endcall, "method 'onClick'");
        this.btnEndCallView = endCallButton;
        endCallButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                remoteVideoCallActy.onClick(view);
            }
        });
    }

    /**
     * Nulls the activity's view fields so it stops referring to destroyed views, then detaches
     * each button listener before dropping the stored view.
     */
    public void unbind() {
        RemoteVideoCallActy remoteVideoCallActy = this.target;
        if (remoteVideoCallActy != null) {
            this.target = null;
            remoteVideoCallActy.avatarImg = null;
            remoteVideoCallActy.nameTv = null;
            remoteVideoCallActy.avatarimgBg = null;
            remoteVideoCallActy.priceTv = null;
            remoteVideoCallActy.ly_diamond = null;
            remoteVideoCallActy.img_level = null;
            this.btnCallView.setOnClickListener(null);
            this.btnCallView = null;
            this.btnEndCallView.setOnClickListener(null);
            this.btnEndCallView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
