/*
 * Backs a ListView of language names in which one entry is marked selected, with a visible hook
 * icon and pink text. setSelectedPosition rebuilds the selection state as one single-entry map per
 * language. getView reads that state for each row, so setSelectedPosition must run before the list
 * is first drawn.
 */
package com.weltatra.yizhiliao.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.toyal.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LanguageAdapter extends BaseAdapter {
    private Context context;
    private String[] languages;
    private List<HashMap<Integer, Boolean>> selections;

    public LanguageAdapter(Context context, String[] languages) {
        this.context = context;
        this.languages = languages;
    }

    /**
     * 设置选中position的状态为checked
     */
    @SuppressLint("UseSparseArrays")
    public void setSelectedPosition(int position) {
        // Builds a new list on each call, e.g. three languages with position 1 give
        // [{0:false},{1:true},{2:false}]; an out-of-range position leaves nothing selected.
        // Nothing is redrawn here, so the caller must refresh the list.
        selections = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            HashMap<Integer, Boolean> selection = new HashMap<>();
            if (position == i) {
                selection.put(i, true);
            } else {
                selection.put(i, false); // 其余的position都会被设置成未选中的状态
            }
            selections.add(selection);
        }
    }

    @Override
    public int getCount() {
        // Both branches yield the array length, so an empty array gives 0 rows.
        return languages.length != 0 ? languages.length : 0;
    }

    @Override
    public String getItem(int position) {
        return languages.length != 0 ? languages[position] : "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        LanguageViewHolder holder = new LanguageViewHolder();
        View view = null;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.language_item, null);
            holder.language = view.findViewById(R.id.languageTv);
            holder.hook = view.findViewById(R.id.hookImg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (LanguageViewHolder) view.getTag();
        }
        // Each map is keyed by its own index, so position is used for both lookups. The Boolean is
        // unboxed, so selections must exist and cover every row.
        if (selections.get(position).get(position)) {
            holder.hook.setVisibility(View.VISIBLE);
            holder.language.setTextColor(context.getResources().getColor(R.color.main_pink));
        } else {
            // INVISIBLE rather than GONE keeps the hook's space, so the text stays aligned across
            // rows.
            holder.hook.setVisibility(View.INVISIBLE);
            holder.language.setTextColor(context.getResources().getColor(R.color.black));
        }
        holder.language.setText(getItem(position));
        return view;
    }

    public static class LanguageViewHolder {
        public TextView language;
        public ImageView hook;
    }
}
