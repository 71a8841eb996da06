/*
 * Asks whether to send a gift that arrived in a message, showing its image, name and diamond cost,
 * and closes itself after a ten-second countdown. initViews posts CountdownTask on the handler one
 * second after creation. Each tick updates the cancel button's text and reschedules itself until
 * the count reaches zero. Confirming reports the gift id through OnGiftSendListener. Every way out
 * goes through dismiss(), which removes the pending tick and resets the counter.
 */
package com.weltatra.yizhiliao.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.rongcloud.ui.message.GetGiftMessage;
import com.weltatra.yizhiliao.utils.GlideUtils;

public class AskGiftSendDialog extends Dialog implements View.OnClickListener {
    private TextView submitText;
    private TextView countdownText;
    private TextView txtTitle;
    private TextView txtDiamonds;
    private ImageView img_gift;
    private Context context;
    private GetGiftMessage giftMessage;
    private CountdownTask countdownTask;
    /**
     * Seconds left before the dialog closes itself; both initViews and dismiss reset it to 10.
     */
    private int countdown = 10;
    private OnGiftSendListener listener;

    public interface OnGiftSendListener {
        void onConfirm(int id);
    }

    public AskGiftSendDialog(Context context, int style, GetGiftMessage gift, OnGiftSendListener listener) {
        super(context, style);
        this.context = context;
        this.giftMessage = gift;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ask_gift_send);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Only used to post and remove CountdownTask; its handleMessage adds nothing to the default.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Removing the callback keeps a queued tick from running after the dialog is gone, where it
     * would decrement again and call dismiss a second time.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask = null;
            countdown = 10;
        }
    }

    private void initViews() {
    	img_gift = (ImageView) findViewById(R.id.img_gift);
        submitText = (TextView) findViewById(R.id.btn_submit);
        // The cancel button doubles as the countdown label, so its text is replaced every second.
        countdownText = (TextView) findViewById(R.id.btn_cancel);
        txtTitle = (TextView) findViewById(R.id.txt_title);
        txtDiamonds = (TextView) findViewById(R.id.txt_diamonds);

        GlideUtils.loadRawUrlIfNotEmpty(giftMessage.getImageUrl(), img_gift);
        txtTitle.setText(context.getString(R.string.dialog_ask_gift_send_title, giftMessage.getGiftName()));
        txtDiamonds.setText(context.getString(R.string.dialog_ask_gift_diamonds, giftMessage.getDiamonds()));

        submitText.setOnClickListener(this);
        countdownText.setOnClickListener(this);


        countdownTask = new CountdownTask();
        countdown = 10;
        countdownText.setText(context.getString(R.string.refuse, countdown));
        handler.postDelayed(countdownTask, 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                listener.onConfirm(giftMessage.getGiftId());
            case R.id.btn_cancel:
                dismiss();
            default:

        }
    }

    /**
     * Starting at 10, the first run shows 9 one second after creation, and the tenth run reaches 0
     * and dismisses. The dialog therefore closes after about ten seconds without calling the
     * listener.
     */
    class CountdownTask implements Runnable {
        @Override
        public void run() {
            countdown--;
            countdownText.setText(context.getString(R.string.refuse, countdown));
            if (countdown <= 0) {
                dismiss();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    }
}
