/*
 * Feeds a RecyclerView of payment methods; each row has an icon, a name, a radio button and a
 * price label taken from the method's first commodity. Only one row is selected at a time. A tap
 * reports the method to the PaymentSelectListener and redraws both the old and the new selected
 * rows. The price label depends on countryType, read from ConfigPreferences when the adapter is
 * built, and on countryCode, which the host can set.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.model.PayMentModel;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 支付方式列表适配器
 *
 */
public class PayMethodAdapter extends RecyclerView.Adapter<PayMethodAdapter.PayMethodViewHolder> {

    private Context context;
    private List<PayMentModel> payMethods;
    private PaymentSelectListener listener;
    /**
     * Starts at 0, so the first method appears selected before any tap.
     */
    private int selectedPosition = 0;
    private int countryCode = 360;
    /**
     * Read from preferences when the adapter is created, so later changes to that setting do not
     * reach an existing adapter.
     */
    private int countryType = ConfigPreferences.getInstance().getIntOrZero("serverCountry");

    public PayMethodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return payMethods == null ? 0 : payMethods.size();
    }

    /**
     * Doesn't redraw anything; the caller must refresh the rows itself.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public PayMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pay_select_item, parent, false);
        return new PayMethodViewHolder(view);
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * A null list is allowed and shows no rows.
     */
    public void setPayMethods(List<PayMentModel> payMethods) {
        this.payMethods = payMethods;
        notifyDataSetChanged();
    }

    public void setOnPaymentSelectListener(PaymentSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PayMethodViewHolder holder, int position) {
        PayMentModel payMethod = payMethods.get(position);
        holder.iconText.setText(payMethod.getPaymentName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPaymentSelected(payMethod);
                }

                // Both the new and the previous row are redrawn so only one radio stays checked;
                // tapping the selected row just redraws it twice.
                int oldPos = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(selectedPosition);
                notifyItemChanged(oldPos);
            }
        });

        GlideUtils.loadRawUrlIfNotEmpty(payMethod.getPayIconPath(), holder.icon);
        if (position == selectedPosition) {
            holder.radio.setChecked(true);
        } else {
            holder.radio.setChecked(false);
        }
        // Prices are in hundredths, and getCommodities must hold at least one entry. A whole
        // amount drops the decimals, e.g. 1500 gives "15". For other amounts, countryType 2 prints
        // the float, e.g. 1550 gives "15.5", and the other types use two decimals, giving "15.50".
        int price = payMethod.getCommodities().get(0).getPrice();
        String accountText = "";
        String priceStr = "";
        if (price % 100 == 0) {
            priceStr = String.valueOf(price / 100);
        } else {
            if (countryType == 2) {
                priceStr = String.valueOf(price / 100F);
            } else {
                DecimalFormat df = new DecimalFormat("0.00");
                priceStr = df.format(price / 100F);
            }
        }
        if (countryType == 1) {
            // 458：马来西亚，702：新加坡
            if (countryCode == 458) {
                // These two branches format price times a fixed factor instead of priceStr, e.g. a
                // price of 1500 gives 0.0045 for code 458.
                accountText = context.getString(R.string.account_malaysia, price * 0.000003);
            } else if (countryCode == 702) {
                accountText = context.getString(R.string.account_singapore, price * 0.000001);
            } else {
                accountText = context.getString(R.string.account_indonesia, priceStr);
            }
        } else {
            // Outside countryType 1, a commodity currency is appended directly after the amount,
            // e.g. "15.50" followed by the currency text. Without a currency, the account_america
            // string formats the amount.
            if (payMethod.getCommodities().get(0).getCurrency() != null) {
                accountText = priceStr + payMethod.getCommodities().get(0).getCurrency();
            } else {
                accountText = context.getString(R.string.account_america, priceStr);
            }
        }
        holder.accountText.setText(accountText);
    }

    class PayMethodViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        RadioButton radio;
        TextView iconText;
        TextView accountText;

        public PayMethodViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(com.appsflyer.R.id.radio);
            icon = itemView.findViewById(R.id.iconImg);
            iconText = itemView.findViewById(R.id.iconTv);
            accountText = itemView.findViewById(R.id.tv_account);
        }
    }

    public interface PaymentSelectListener {
        void onPaymentSelected(PayMentModel payMentModel);

    }
}
