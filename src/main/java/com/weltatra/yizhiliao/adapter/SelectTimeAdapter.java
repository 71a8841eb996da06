/*
 * Shows a list of time strings in a ListView or similar AdapterView, and highlights the one at
 * selectedPosition in pink while the rest are grey. Holders are cached in view tags so recycled
 * rows skip findViewById.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.toyal.R;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeAdapter extends BaseAdapter {

    private Context context;
    private List<String> items = new ArrayList<String>();
    /**
     * -1 means no row is highlighted, because no position equals it.
     */
    private int selectedPosition = -1;

    private static class TimeViewHolder {
        private TextView timeText;
        private LinearLayout timeLayout;
    }

    public void setSelectedPosition(int position) {
        // Redraws every row, so the old highlight turns grey and the new one turns pink.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public SelectTimeAdapter(Context context, List<String> items) {
        this.context = context;
        // Keeps the caller's list, so changes to it show up on the next redraw. A null list makes
        // getCount throw.
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public String getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        // Every row has id 0, so item ids cannot tell rows apart.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup viewgroup) {
        TimeViewHolder holder = new TimeViewHolder();
        if (convertView == null) {
            convertView= LayoutInflater.from(context).inflate(
                    R.layout.select_time_item,null);
            holder.timeText=(TextView)convertView.findViewById(R.id.timeTv);
            holder.timeLayout=(LinearLayout)convertView.findViewById(R.id.timeLayout);
            // The holder is stored on the view. When the view is recycled, the else branch gets it
            // back instead of the fresh holder made above.
            convertView.setTag(holder);
        } else {
            holder=(TimeViewHolder)convertView.getTag();
        }

        holder.timeText.setText(items.get(position));

        // Colour is set on every bind, so a recycled row never keeps the previous row's highlight.
        if (selectedPosition == position) {
            holder.timeText.setTextColor(context.getResources().getColor(R.color.main_pink));
        } else {
            holder.timeText.setTextColor(context.getResources().getColor(R.color.grey));
        }
        return convertView;
    }

}
