/*
 * Shows a full-width dialog anchored to the bottom of the screen, with a title, a check row that
 * toggles, and cancel and submit buttons, reporting choices through WarnCallback. The checked flag
 * starts false and flips on each tap of the check row, which redraws the icon and reports the new
 * state. Cancel closes with no callback, while submit always reports true and then closes.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;

public class WarnDialog extends Dialog {

    private String title;
    private WarnCallback callback;
    /**
     * Local state only; the icon is not redrawn until the first toggle, so the layout's own icon
     * shows before that.
     */
    private boolean checked;

    public WarnDialog(Context context, int themeResId, String title, WarnCallback callback) {
        super(context, themeResId);
        this.title = title;
        this.callback = callback;
    }

    ImageView checkIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_warn);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_cancel).setOnClickListener((v) -> dismiss());
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        checkIcon = findViewById(R.id.iv_click);
        findViewById(R.id.ll_click).setOnClickListener((v) -> {
            checked = !checked;
            updateCheckIcon();
            callback.onCheckChanged(checked);
        });
        findViewById(R.id.tv_submit).setOnClickListener((v) -> {
            callback.onSubmit(true);
            dismiss();
        });
        // Removing the decor padding and using MATCH_PARENT width lets the dialog span the full
        // screen width.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM);

    }

    private void updateCheckIcon() {
        checkIcon.setBackground(getContext().getDrawable(checked ? R.mipmap.ic_yes_click : R.mipmap.ic_no_click));
    }

    public interface WarnCallback {
        void onCheckChanged(boolean checked);

        void onSubmit(boolean click);
    }

}
