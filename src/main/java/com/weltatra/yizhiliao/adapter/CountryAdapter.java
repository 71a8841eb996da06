/*
 * Supplies country rows, each a flag image and a name, from a list given at construction and held
 * by reference. getView inflates dialog_list_item_country only when no recycled view is offered
 * and stores a CountryViewHolder in the new view's tag. On reuse it takes the holder back from the
 * tag before filling it for the current position.
 */
package com.weltatra.yizhiliao.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.model.Countrys;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.List;

public class CountryAdapter extends BaseAdapter {
    private List<Countrys> countries;

    /**
     * 构造函数，接收国家数据列表
     */
    public CountryAdapter(List<Countrys> countryList) {
        this.countries = countryList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still index it directly, so they work
        // only when the count is above zero.
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Countrys getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryViewHolder countryViewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item_country, parent, false);
            countryViewHolder = new CountryViewHolder(convertView);
            convertView.setTag(countryViewHolder);
        } else {
            countryViewHolder = (CountryViewHolder) convertView.getTag();
        }

        Countrys country = countries.get(position);
        // The flag goes through GlideUtils.loadIfNotEmpty. The name is set on every call because a
        // reused holder may still show an earlier country.
        GlideUtils.loadIfNotEmpty(country.getNationalFlagPath(), countryViewHolder.flagImage);
        countryViewHolder.countryName.setText(country.getCountryName());

        return convertView;
    }

    class CountryViewHolder {
        TextView countryName;
        ImageView flagImage;

        public CountryViewHolder(View itemView) {
            countryName = itemView.findViewById(R.id.tv_country);
            flagImage = itemView.findViewById(R.id.iv_icon);
        }
    }
}
