/*
 * Shows one page of a shared gift list, with eight gifts per page. pageIndex picks which slice of
 * the list this adapter covers, and each in-page position is offset by pageIndex * pageSize to
 * reach the full list. getItemId returns that absolute index. getView compares it with
 * selectedPosition to give the chosen gift the clicked background and start the select animation
 * on its icon.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.Gifts;

import java.util.List;

public class GiftPageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Gifts> gifts;
    private int pageIndex;
    private int pageSize = 8;
    private Context context;
    /**
     * One animation instance, loaded once and shared by every row this adapter binds.
     */
    private Animation selectAnim;
    /**
     * An absolute index into the whole gift list, not a position within this page. It starts at 0,
     * so the first gift of page 0 counts as selected until a value is set.
     */
    private int selectedPosition;

    public GiftPageAdapter(Context context, List<Gifts> gVector, int pageIndex) {
        inflater = LayoutInflater.from(context);
        gifts = gVector;
        this.pageIndex = pageIndex;
        this.context = context;
        selectAnim = AnimationUtils.loadAnimation(context, R.anim.gift_select);
    }

    /**
     * Only stores the index; the caller has to refresh the view for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // Full pages hold pageSize items and the last page holds the remainder. With 19 gifts,
        // page 0 gives 8, page 1 gives 8 because 19 > 16, and page 2 gives 19 - 16 = 3.
        int count = gifts.size() > (pageIndex + 1) * pageSize ? pageSize : gifts.size() - pageIndex * pageSize;
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position + pageIndex * pageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftPageItemHolder item;

        if (convertView == null) {
            // The holder of child views is kept in the tag so recycled rows skip the lookups.
            convertView = inflater.inflate(R.layout.gitf_item, parent, false);
            item = new GiftPageItemHolder();
            item.icon = (ImageView) convertView.findViewById(R.id.giftImg);
            item.name = (TextView) convertView.findViewById(R.id.nameTv);
            item.price = (TextView) convertView.findViewById(R.id.priceTv);
            item.background = convertView.findViewById(R.id.itembgLayout);
            convertView.setTag(item);
        } else {
            item = (GiftPageItemHolder) convertView.getTag();
        }

        Gifts gift = getItem(position);
        if (gift != null) {
            if (!TextUtils.isEmpty(gift.getIcon())) {
                Glide.with(context).load(gift.getIcon()).into(item.icon);
            } else {
                Glide.with(context).load((String) null).into(item.icon);
            }

            item.name.setText(gift.getName());
            item.price.setText(String.valueOf(gift.getDiamonds()));
        }

        // Every unselected row resets its background and clears the animation, because a recycled
        // view may still carry the highlight.
        if (selectedPosition == getItemId(position)) {
            item.background.setBackgroundResource(R.drawable.gift_item_click);
            item.icon.startAnimation(selectAnim);
        } else {
            item.background.setBackgroundResource(R.drawable.gift_item_normal);
            item.icon.clearAnimation();
        }

        return convertView;
    }

    @Override
    public Gifts getItem(int position) {
        // Uses the same offset as getItemId, e.g. position 3 on page 2 reads gifts.get(19).
        return gifts.get(position + pageIndex * pageSize);
    }

    class GiftPageItemHolder {

        private ImageView icon;
        private TextView name;
        private TextView price;
        private LinearLayout background;
    }
}
