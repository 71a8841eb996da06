/*
 * Binds a list of gifts to rows of a ListView-style widget, each row showing the gift's icon
 * loaded through Glide, its name and its diamond price. Positions are plain indexes into the
 * current list. setGifts can swap the list later and redraw the attached view.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.Gifts;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends BaseAdapter {

    private Context context;
    private List<Gifts> gifts = new ArrayList<>();

    public GiftAdapter(Context context, List<Gifts> gifts) {
        this.context = context;
        this.gifts = gifts;
        LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and asks the attached view to redraw, so later getCount and
     * getView calls read the new list.
     */
    public void setGifts(List<Gifts> gifts) {
        this.gifts = gifts;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return gifts.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is built here on every call, but on a recycled row the one stored in the
        // view's tag replaces it.
        GiftViewHolder viewholder = new GiftViewHolder();

        if (convertView == null) {
            // The found child views are kept in the tag so recycled rows skip the findViewById
            // lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.gitf_item, null);
            viewholder.icon = (ImageView) convertView.findViewById(R.id.giftImg);
            viewholder.name = (TextView) convertView.findViewById(R.id.nameTv);
            viewholder.price = (TextView) convertView.findViewById(R.id.priceTv);
            convertView.setTag(viewholder);
        } else {
            viewholder = (GiftViewHolder) convertView.getTag();
        }

        // A null entry leaves a recycled row showing whatever it last displayed.
        Gifts gift = gifts.get(position);
        if (gift != null) {
            // An empty icon loads a null model, which cancels the row's earlier load and clears its image.
            if (!TextUtils.isEmpty(gift.getIcon())) {
                Glide.with(context).load(gift.getIcon()).into(viewholder.icon);
            } else {
                Glide.with(context).load((String) null).into(viewholder.icon);
            }
            viewholder.name.setText(gift.getName());
            // The diamond count becomes text by concatenation, e.g. 520 becomes "520".
            viewholder.price.setText(gift.getDiamonds() + "");
        }

        return convertView;
    }

    @Override
    public Gifts getItem(int position) {

        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    public static class GiftViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView price;
    }
}
