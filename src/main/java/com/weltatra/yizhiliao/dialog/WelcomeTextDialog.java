/*
 * Shows a fixed message in a dialog; the get button, the close icon and any outside tap all close
 * it, and no result is reported back.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;

public class WelcomeTextDialog extends Dialog implements View.OnClickListener {

    /**
     * Stored by the constructor and set on the text view in initViews, which onCreate calls only
     * after the layout is set.
     */
    private String message;

    public WelcomeTextDialog(Context context, int themeResId, String msg) {
        super(context, themeResId);
        this.message = msg;
    }

    private void initViews() {
        ImageView ivClose = (ImageView) findViewById(R.id.img_cancel);
        TextView btnGet = (TextView) findViewById(R.id.txt_get);
        TextView txtMsg = (TextView) findViewById(R.id.txt_msg);

        btnGet.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        txtMsg.setText(message);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.txt_get || id == R.id.img_cancel) {
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome_text);
        setCanceledOnTouchOutside(true);
        initViews();
    }
}
