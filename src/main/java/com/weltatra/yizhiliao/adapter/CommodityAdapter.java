/*
 * Backs a list widget with one row per Commodities entry, inflating account_item rows and reusing
 * them through a view holder stored in each row's tag. getView fills in the item name, a price,
 * the icon loaded by Glide, and a line describing either a first-top-up reward or a bonus. The
 * price is the entity's own display price when it has one; otherwise it is built from its integer
 * price using the serverCountry preference and the country code passed to the constructor.
 */
package com.weltatra.yizhiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Commodities;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DensityUtils;

import common.view.property.ViewPropertyHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommodityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Static, so constructing any adapter replaces the code read by every existing instance.
     */
    private static int countryCode;
    private List<Commodities> commodities = new ArrayList<>();
    /**
     * Read once at construction from the application's Arabic-locale check; when true, the
     * first-top-up badge is rotated 90 degrees in each row that shows it.
     */
    private boolean vipEnabled;

    public CommodityAdapter(Context context, List<Commodities> commodities, int countryCode) {
        this.context = context;
        this.commodities = commodities;
        CommodityAdapter.countryCode = countryCode;
        DensityUtils.dp2px(context, 20.0F);
        vipEnabled = MyApplication.getInstance().isArabicLocale();
    }

    private void rotateView(View view) {
        ViewPropertyHelper.setRotation(view, 90.0F);
    }

    @Override
    public int getCount() {
        return commodities.size();
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on each call but is replaced by the tagged one when a recycled
        // row arrives, so only newly inflated rows fill it through findViewById.
        CommodityViewHolder holder = new CommodityViewHolder();
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.account_item, null);
            holder.goodsImage = convertView.findViewById((R.id.goodsImg));
            holder.diamondText = convertView.findViewById(R.id.diamondTv);
            holder.priceText = convertView.findViewById(R.id.priveTv);
            holder.descText = convertView.findViewById(R.id.descTv);
            holder.firstImage = convertView.findViewById(R.id.firstTv);
            holder.contentLayout = convertView.findViewById(R.id.contentLayout);
            convertView.setTag(holder);
        } else {
            holder = (CommodityViewHolder) convertView.getTag();
        }
        Commodities data = commodities.get(position);
        String goodsName = data.getName();
        holder.diamondText.setText(goodsName);
        String priceText;
        // A non-empty display price from the entity is shown verbatim and skips all local
        // formatting.
        if (!TextUtils.isEmpty(data.getShowPrice())) {
            priceText = data.getShowPrice();
            holder.priceText.setText(priceText);
        } else {
            int price = data.getPrice();
            int serverCountry = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
            String showPrice;
            String formatPrice;
            // Prices are in hundredths: 2000 gives "20", while 1950 gives "19.5" when
            // serverCountry is 2 and "19.50" otherwise through the "0.00" pattern.
            if (price % 100 == 0) {
                showPrice = String.valueOf(price / 100);
            } else {
                float priceFloat = price / 100.0f;
                if (serverCountry == 2) {
                    showPrice = String.valueOf(priceFloat);
                } else {
                    DecimalFormat df = new DecimalFormat("0.00");
                    showPrice = df.format(priceFloat);
                }
            }
            // Only serverCountry 1 consults the country code. For 458 and 702 the amount is the
            // price times the factor shown, e.g. 1000000 times 0.000003 gives 3.0 for
            // account_malaysia. Any other code gives "Rp." plus the formatted value, and other
            // server countries give "$." plus it.
            if (serverCountry == 1) {
                if (countryCode == 458) {
                    double money = price * 0.000003D;
                    formatPrice = context.getString(R.string.account_malaysia, money);
                } else if (countryCode == 702) {
                    double money = price * 0.000001D;
                    formatPrice = context.getString(R.string.account_singapore, money);
                } else {
                    formatPrice = "Rp." + showPrice;
                }
            } else {
                formatPrice = "$." + showPrice;
            }
            holder.priceText.setText(formatPrice);
        }
        String iconUrl = data.getIcon();
        Glide.with(context).load(iconUrl).into(holder.goodsImage);
        // The first-top-up layout applies only while the broadcaster's total inpour is zero or
        // less; after that the row falls back to the bonus text.
        if (data.isVipForFirstTopUp() && MyApplication.getBroadcaster().getTotalInpour() <= 0) {
            holder.firstImage.setVisibility(View.VISIBLE);
            if (vipEnabled) {
                rotateView(holder.firstImage);
            }
            holder.descText.setVisibility(View.VISIBLE);
            String desc = String.format(context.getString(R.string.give_diamond), data.getValue());
            holder.descText.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the row layout.
            holder.firstImage.setVisibility(View.INVISIBLE);
            holder.descText.setVisibility(View.VISIBLE);
            String descText;
            // A zero or negative bonus clears the text instead of hiding the view, so the
            // description line still takes its space.
            if (data.getBonus() > 0) {
                descText = String.format(context.getString(R.string.give_diamond), data.getBonus() + "");
            } else {
                descText = "";
            }
            holder.descText.setText(descText);
            holder.descText.setTextColor(context.getResources().getColor(R.color.zong));
        }
        return convertView;
    }

    @Override
    public Commodities getItem(int position) {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id of 0.
        return 0;
    }


    private static class CommodityViewHolder {
        private LinearLayout contentLayout;
        private ImageView goodsImage;
        private TextView diamondText;
        private TextView priceText;
        private TextView descText;
        private ImageView firstImage;
    }
}
