/*
 * Builds and controls a centred Dialog with a transparent background that shows a rotating loading
 * image and an optional message. build inflates the layout, creates the Dialog, starts the
 * rotation and returns this, so show can be chained onto it. show does nothing until build has
 * run.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;

public class ProgressDialogHelper {


    private Context context;
    private Dialog dialog;
    private TextView messageView;
    Animation loadingAnimation;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public ProgressDialogHelper build(CharSequence message, boolean cancelable, boolean cancelOnTouchOutside) {
        View view = LayoutInflater.from(context).inflate(R.layout.progredialog, null);
        dialog = new Dialog(context, R.style.progress_dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        ImageView imageView = (ImageView) view.findViewById(R.id.progress_imageview);
        messageView = (TextView) view.findViewById(R.id.id_tv_loadingmsg);
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_loding_anim);
        imageView.startAnimation(loadingAnimation);

        // A null or empty message hides the text view instead of leaving a blank line.
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }

        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        return this;
    }

    public void show() {
        try {
            // Exceptions from showing or dismissing are caught and only printed, so callers never
            // see them.
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
            // Also cancels the rotation of the loading image.
            loadingAnimation.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
