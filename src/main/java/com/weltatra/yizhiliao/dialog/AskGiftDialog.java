/*
 * Shows a confirmation dialog for one gift, with its icon, name and diamond cost filled into the
 * layout once onCreate has inflated it. Tapping submit hands the same gift back through
 * OnGiftConfirmListener and then closes the dialog. Cancel, or a touch outside, only closes it.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.utils.GlideUtils;

public class AskGiftDialog extends Dialog implements View.OnClickListener {
    private TextView submitText;
    private TextView cancelText;
    private TextView txtTitle;
    private TextView txtDiamonds;
    private ImageView img_gift;
    private Context context;
    private Gifts gift;

    /**
     * Called from onClick on submit without a null check, so a listener must be passed to the
     * constructor.
     */
    private OnGiftConfirmListener listener;

    public interface OnGiftConfirmListener {
        void onConfirm(Gifts gift);
    }

    public AskGiftDialog(Context context, int style, Gifts gift, OnGiftConfirmListener listener) {
        super(context, style);
        this.context = context;
        this.gift = gift;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_gift);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Runs from onCreate after setContentView, so findViewById can resolve the views. The gift
     * given to the constructor must be non-null here, because its fields are read directly.
     */
    private void initViews() {
    	img_gift = (ImageView) findViewById(R.id.img_gift);
        submitText = (TextView) findViewById(R.id.btn_submit);
        cancelText = (TextView) findViewById(R.id.btn_cancel);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtDiamonds = (TextView) findViewById(R.id.txt_diamonds);

        GlideUtils.loadRawUrlIfNotEmpty(gift.getIcon(), img_gift);
        txtTitle.setText(context.getString(R.string.dialog_ask_gift_title, gift.getName()));
        txtDiamonds.setText(context.getString(R.string.dialog_ask_gift_diamonds, gift.getDiamonds()));

        submitText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // btn_submit has no break, so after onConfirm it falls through to dismiss(); btn_cancel
        // only dismisses.
        switch (view.getId()) {
            case R.id.btn_submit:
                listener.onConfirm(gift);
            case R.id.btn_cancel:
                dismiss();
            default:

        }
    }
}
