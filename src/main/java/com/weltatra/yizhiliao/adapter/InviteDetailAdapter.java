/*
 * Backs a ListView of invite records, with one row each for an avatar, a name, a description line,
 * a score and a timestamp. getView reuses recycled rows through a view-holder stored in the view's
 * tag and fills the row from the entity at that position. The description depends on the category:
 * category 0 uses the registered-invite string, and every other category uses the charged string
 * with the entity's value.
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
import com.weltatra.yizhiliao.entity.InviteDetailEntity;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class InviteDetailAdapter extends BaseAdapter {
    private Context context;
    private List<InviteDetailEntity> entities = new ArrayList<>();

    public InviteDetailAdapter(Context context, List<InviteDetailEntity> entities) {
        this.context = context;
        this.entities = entities;
        LayoutInflater.from(context);
        DensityUtils.dp2px(context, 60.0F);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null here and a constant id below, so callers must read entries from their own
        // list rather than through getItem or getItemId.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        InviteViewHolder holder = new InviteViewHolder();
        View view = null;

        // A fresh row is inflated and its child views are cached in the tag. A recycled row gets
        // its holder back from the tag, which replaces the holder built above.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.invite_detal_item, null);
            holder.avatar = view.findViewById(R.id.avatarImg);
            holder.name = view.findViewById(R.id.nameTv);
            holder.content = view.findViewById(R.id.contentTv);
            holder.time = view.findViewById(R.id.timeTv);
            holder.candyCount = view.findViewById(R.id.CandyCountTv);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (InviteViewHolder) view.getTag();
        }

        InviteDetailEntity entity = entities.get(position);
        if (entity != null) {
            if (!TextUtils.isEmpty(entity.getPortrait())) {
                // Entries with no portrait show the point_org drawable instead.
                GlideUtils.loadIfNotEmpty(entity.getPortrait(), holder.avatar);
            } else {
                Glide.with(context).load(Integer.valueOf(R.mipmap.point_org))
                        .into(holder.avatar);
            }
            if (entity.getCategoryId() == 0) {
                // Category 0 renders in black2. Any other category, including a negative one, uses
                // pink3 and fills both placeholders of invite_charged, e.g. the nickname and the
                // value 50.
                String text = String.format(context.getString(R.string.invite_registered), entity.getNickname());
                holder.content.setText(text);
                holder.content.setTextColor(context.getResources().getColor(R.color.black2));
            } else {
                String text = String.format(context.getString(R.string.invite_charged), entity.getNickname(), "" + entity.getValue());
                holder.content.setText(text);
                holder.content.setTextColor(context.getResources().getColor(R.color.pink3));
            }
            holder.name.setText(entity.getNickname());
            holder.candyCount.setText("" + entity.getScore());
            // createdAt is formatted with a full date and time down to seconds.
            holder.time.setText(CommonUtils.formatDate("yyyy-MM-dd HH:mm:ss", entity.getCreatedAt()));
        }
        return view;
    }

    public static class InviteViewHolder {
        private ImageView avatar;
        private TextView name;
        private TextView content;
        private TextView time;
        private TextView candyCount;
    }
}
