/*
 * Shows a first-purchase offer for one commodity, with its discount, value and formatted price,
 * plus a countdown read from MyApplication.sessionCount. The constructor stores the commodity and
 * pay type in static fields, so initViews reads the newest instance's values. Tapping the price
 * opens AccountActivity and closes the dialog. countdownHandler refreshes the three time fields
 * once per second until sessionCount is no longer positive, and onStop removes its pending
 * message.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Commodities;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.MoneyUtil;
import com.weltatra.yizhiliao.utils.TimeUtil;

import java.math.BigDecimal;

public class FirstPayDialog extends Dialog {

    /**
     * Static, so constructing another FirstPayDialog overwrites these values for every instance.
     */
    private static int payType;
    private static Commodities commodity;

    private Context context;
    TextView priceRateText;
    TextView diamondsText;
    TextView moneyText;
    TextView monthText;
    TextView hourText;
    TextView secondText;

    public FirstPayDialog(Context context, int style, Commodities c, int type) {
        super(context, style);
        this.context = context;
        commodity = c;
        payType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.first_pay_dialog);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, the handler would keep rescheduling message 100 every second after the
        // dialog stops.
        countdownHandler.removeMessages(100);
    }

    private void initViews() {
        ImageView img_cancel = (ImageView) findViewById(R.id.img_cancel);
        secondText = (TextView) findViewById(R.id.tv_second);
        priceRateText = (TextView) findViewById(R.id.tv_price_rate);
        hourText = (TextView) findViewById(R.id.tv_hour);
        monthText = (TextView) findViewById(R.id.tv_month);
        diamondsText = (TextView) findViewById(R.id.tv_diamonds);
        moneyText = (TextView) findViewById(R.id.tv_money);

        img_cancel.setOnClickListener(view -> {
            dismiss();
        });
        // With a null commodity the price fields keep their layout text, but tapping the price
        // still opens AccountActivity.
        if (commodity != null) {
            // The discount is scaled by 100 for display as a percentage: 0.8 gives 80 (at
            // MoneyUtil's scale), and % is appended.
            BigDecimal discount = MoneyUtil.multiplyScaled( commodity.getDiscount(), "100");
            priceRateText.setText(context.getString(R.string.account_rate, discount + "%"));
            diamondsText.setText(commodity.getValue());
            String formatPrice = AppInfo.formatPrice(context, commodity, payType);
            moneyText.setText(formatPrice);
        }
        moneyText.setOnClickListener(view -> {
            Intent intent = new Intent(context, AccountActivity.class);
            context.startActivity(intent);
            dismiss();
        });
        // The countdown starts half a second after creation, and only if sessionCount is already
        // positive; otherwise the time fields keep their layout text.
        if (MyApplication.sessionCount > 0) {
            countdownHandler.sendEmptyMessageDelayed(100, 500);
        }
    }


    /**
     * Re-reads sessionCount on each message 100 without changing it, so the display only moves
     * when something else updates the count. At zero or below it shows 00 in all three fields and
     * dismisses.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    if (MyApplication.sessionCount > 0) {
                        hourText.setText(TimeUtil.formatPart(MyApplication.sessionCount, 0));
                        monthText.setText(TimeUtil.formatPart(MyApplication.sessionCount, 1));
                        secondText.setText(TimeUtil.formatPart(MyApplication.sessionCount, 2));
                        countdownHandler.sendEmptyMessageDelayed(100, 1000);
                    } else {
                        hourText.setText("00");
                        monthText.setText("00");
                        secondText.setText("00");
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
