/*
 * Binds the CallingEnd screen's view fields from a root view and sends btn_finish clicks to
 * CallingEnd.onClick through a debouncing listener. The constructor looks up every field at once,
 * so a layout that lacks any of these ids fails here and not later. unbind reverses the work by
 * nulling those fields and detaching the listener. It can succeed only once; a second call throws
 * IllegalStateException.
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

public class CallingEnd_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until the first unbind; unbind treats a null here as proof
     * the bindings were already cleared.
     */
    private CallingEnd target;
    /**
     * Kept only so unbind can detach the click listener; the activity has no field for this
     * button.
     */
    private View btnFinishView;

    public CallingEnd_ViewBinding(final CallingEnd callingEnd, View view) {
        this.target = callingEnd;
        // Throws at once if the id is missing or the view has a different type, and the message
        // names the field that failed.
        callingEnd.avatarImg = (ImageView) Utils.findRequiredViewAsType(view, R.id.avatarImg, "field 'avatarImg'", ImageView.class);
        callingEnd.avatarimgbg = (ImageView) Utils.findRequiredViewAsType(view, R.id.avatarimgbg, "field 'avatarimgbg'", ImageView.class);
        callingEnd.ly_user = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ly_user, "field 'ly_user'", LinearLayout.class);
        callingEnd.tv_name = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        callingEnd.tv_calltime = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_calltime, "field 'tv_calltime'", TextView.class);
        callingEnd.ly_candy = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ly_candy, "field 'ly_candy'", LinearLayout.class);
        callingEnd.ly_diamond = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.ly_diamond, "field 'ly_diamond'", LinearLayout.class);
        callingEnd.tv_diamond = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_diamond, "field 'tv_diamond'", TextView.class);
        callingEnd.tv_callcandy = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_callcandy, "field 'tv_callcandy'", TextView.class);
        callingEnd.tv_giftcandy = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_giftcandy, "field 'tv_giftcandy'", TextView.class);
        callingEnd.tv_acount = (TextView) Utils.findRequiredViewAsType(view, R.id.tv_acount, "field 'tv_acount'", TextView.class);
        callingEnd.img_acount = (ImageView) Utils.findRequiredViewAsType(view, R.id.img_acount, "field 'img_acount'", ImageView.class);
        callingEnd.txt_myid = (TextView) Utils.findRequiredViewAsType(view, R.id.txt_myid, "field 'txt_myid'", TextView.class);
        callingEnd.txt_uid = (TextView) Utils.findRequiredViewAsType(view, R.id.txt_uid, "field 'txt_uid'", TextView.class);
        View finishButton = Utils.findRequiredView(view, R.id.btn_finish, "method 'onClick'");
        this.btnFinishView = finishButton;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a quick double tap calls onClick only once.
        finishButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View view) {
                callingEnd.onClick(view);
            }
        });
    }

    /**
     * Clears the target's fields so the activity no longer refers to its views after teardown,
     * then removes the finish listener.
     */
    public void unbind() {
        CallingEnd callingEnd = this.target;
        if (callingEnd != null) {
            this.target = null;
            callingEnd.avatarImg = null;
            callingEnd.avatarimgbg = null;
            callingEnd.ly_user = null;
            callingEnd.tv_name = null;
            callingEnd.tv_calltime = null;
            callingEnd.ly_candy = null;
            callingEnd.ly_diamond = null;
            callingEnd.tv_diamond = null;
            callingEnd.tv_callcandy = null;
            callingEnd.tv_giftcandy = null;
            callingEnd.tv_acount = null;
            callingEnd.img_acount = null;
            callingEnd.txt_myid = null;
            callingEnd.txt_uid = null;
            // The listener is detached before the reference is dropped, because otherwise the
            // button would still hold the anonymous listener and, through it, the activity.
            this.btnFinishView.setOnClickListener(null);
            this.btnFinishView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
