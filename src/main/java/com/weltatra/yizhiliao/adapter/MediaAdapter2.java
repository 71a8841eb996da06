/*
 * Backs a two-column grid of photo and video tiles, each a square sized from half the screen
 * width. getView reuses recycled rows through a tagged view-holder and hands them to bindItem.
 * Entries with uid -1000 are placeholders that show a default image. Other entries load the photo
 * or the video cover, and locked videos that are not paid are blurred. Tile taps report the
 * position and the listType given at construction to the registered MediaItemClickListener.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.List;

public class MediaAdapter2 extends BaseAdapter {
    private MediaItemClickListener listener;
    private Context context;
    private List<MediaEntity> entities;
    private int margin;
    /**
     * Static, so every instance shares the most recently computed tile size.
     */
    private static int itemWidth, itemHeight;
    private ImageView cacheView;
    private int listType;

    public MediaAdapter2(Context context, List<MediaEntity> entities, int listType) {
        this.context = context;
        this.entities = entities;
        LayoutInflater.from(context);
        this.margin = DensityUtils.dp2px(context, 4.0F);

        // With a 1080 px screen and a margin that works out to 12 px, each tile is 540 - 24 = 516
        // px on a side.
        itemWidth = AppInfo.getInstance().screenWidth / 2 - margin * 2;
        itemHeight = itemWidth;

        this.listType = listType;
        cacheView = new ImageView(context);
        cacheView.buildDrawingCache(true);
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public MediaEntity getItem(int i) {
        return entities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        MediaViewHolder holder = new MediaViewHolder();
        View view = null;

        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.media_item, null);
            holder.coverLayout = view.findViewById(R.id.fengmianLayout);
            holder.image = view.findViewById(R.id.imageview);
            holder.videoIcon = view.findViewById(R.id.iconVideo);

            holder.container = view.findViewById(R.id.relativeLayout);
            holder.likeCount = view.findViewById(R.id.likeCountTv);

            holder.payIcon = view.findViewById(R.id.img_unlock);
            holder.lockLayout = view.findViewById(R.id.ly_lock);

            holder.image.setDrawingCacheEnabled(true);
            // The cast assumes the container sits in a LinearLayout. The size is applied only when
            // a row is inflated, since recycled rows already carry it.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.container.getLayoutParams();
            layoutParams.height = itemHeight;
            layoutParams.width = itemWidth;
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            holder.container.setLayoutParams(layoutParams);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MediaViewHolder) view.getTag();
        }
        bindItem(position, holder);
        return view;
    }

    private void bindItem(int position, MediaViewHolder holder) {
        String url;
        final MediaEntity entity = entities.get(position);
        // 占位项，显示默认图片
        if (entity.getUid() == -1000) {
            // Placeholders hide every overlay and drop any click listener a recycled row may still
            // hold; the type only picks between the no-photo and no-video images.
            holder.coverLayout.setVisibility(View.INVISIBLE);
            if ("photo".equals(entity.getType())) {
                holder.image.setImageResource(R.mipmap.no_photo_img);
            } else {
                holder.image.setImageResource(R.mipmap.novideo_img);
            }
            holder.likeCount.setVisibility(View.INVISIBLE);
            holder.videoIcon.setVisibility(View.INVISIBLE);
            holder.lockLayout.setVisibility(View.GONE);
            holder.payIcon.setVisibility(View.GONE);
            holder.container.setOnClickListener(null);
        } else {
            // The listener field is read at tap time, so clearListener or a later
            // setOnItemClickListener affects tiles that are already bound.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener != null)
                        listener.onItemClick(position, listType);
                }
            });
            // 图片或封面
            if (entity.getType().equals("photo")) {
                // Photos use their url and every other type uses its cover; the type must be
                // non-null here because equals is called on it.
                url = entity.getUrl();
            } else {
                url = entity.getCover();
            }
            if (!TextUtils.isEmpty(url)) {
                // 付费视频显示模糊图片
                if (entity.getType().equals("video")
                        && entity.isLocked()
                        && !entity.isPay())
                {
                    // Blur radius 20. The lock overlay appears only in this branch, e.g. for a
                    // video with isLocked true and isPay false.
                    GlideUtils.loadBlurred(url, holder.image, 20);
                    holder.lockLayout.setVisibility(View.VISIBLE);
                } else {
                    GlideUtils.loadIfNotEmptyWithPlaceholder(url, holder.image, R.mipmap.no_photo_img);
                    holder.lockLayout.setVisibility(View.GONE);
                }

                // The pay icon follows isPay alone, independent of the lock state.
                if ( entity.isPay()) {
                    holder.payIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.payIcon.setVisibility(View.GONE);
                }
            } else {
                // Without a URL, the no-photo image is shown for both photos and videos.
                holder.image.setImageResource(R.mipmap.no_photo_img);
                holder.lockLayout.setVisibility(View.GONE);
                holder.payIcon.setVisibility(entity.isPay() ? View.VISIBLE : View.GONE);
            }

            // 封面布局
            holder.coverLayout.setVisibility(View.INVISIBLE);

            // Any type other than "photo" counts as video and shows the video icon.
            if ("photo".equals(entity.getType())) {
                holder.videoIcon.setVisibility(View.INVISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setOnItemClickListener(MediaItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the listener, so taps on bound tiles are ignored until a new one is set.
     */
    public void clearListener() {
        if(listener != null)
            listener = null;
    }

    public interface MediaItemClickListener {
        void onItemClick(int position, int listType);
    }

    public static class MediaViewHolder {
        private LinearLayout coverLayout, lockLayout;
        private ImageView image, payIcon, videoIcon;
        private RelativeLayout container;
        private TextView likeCount;
    }
}
