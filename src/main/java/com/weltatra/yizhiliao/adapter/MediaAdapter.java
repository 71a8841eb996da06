/*
 * Binds a list of MediaEntity photo and video items to square RecyclerView cells, sized by
 * dividing the screen width by a count passed to the constructor. Each bind chooses the thumbnail
 * source and sets the lock, selection-cover and video-icon overlays from the entity and the edit
 * flag. It also shows upload progress while the entity's isCanBt is false. Click and long-click
 * are forwarded by position to listeners the caller must set before the user touches a cell.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.live.toyal.R;
import com.weltatra.web.Logger;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.view.CompletedView;

import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder> {
    private Context context;
    private List<MediaEntity> mList;
    private boolean isEdit;    //  是否编辑模式
    private OnItemLongClickListener longClickListener;
    private OnItemClickListener clickListener;
    private int padding;
    private int itemWidth;
    private int itemHeight;

    public MediaAdapter(Context mContext, List<MediaEntity> list, boolean edit, int spacing_status) {
        this.context = mContext;
        this.isEdit = edit;
        this.mList = list;
        padding = DensityUtils.dp2px(mContext, 2.0F);
        int screen_width = AppInfo.getInstance().screenWidth;
        // Each cell gets an equal share of the screen width less padding on both sides. With a
        // 1080px screen, spacing_status 3 and a padding of 6px, the width is 360 - 12 = 348. A
        // spacing_status of 0 throws ArithmeticException from the integer division.
        itemWidth = screen_width / spacing_status;
        itemWidth = itemWidth - padding * 2;
        // Height equals width, so every cell is square.
        itemHeight = itemWidth;
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_video_media_item,
                        parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MediaViewHolder holder, final int position) {
        MediaEntity entity = mList.get(position);
        // Entries without a type load getUrl() as is and hide the cover, lock, video icon and
        // upload progress overlays.
        if (entity == null || entity.getType() == null) {
            // The null check inside the load keeps a null entity from throwing here; Glide is then
            // given a null model.
            Glide.with(context).load(entity == null ? null : entity.getUrl()).into(holder.imageView);
            holder.coverLayout.setVisibility(View.INVISIBLE);
            holder.lockLayout.setVisibility(View.INVISIBLE);
            holder.videoIcon.setVisibility(View.INVISIBLE);
            holder.progressView.setVisibility(View.GONE);
        } else {
            if (this.isEdit) {
                // Photos show their own URL; every other type shows its cover image.
                String imageUrl = entity.getType().equals("photo") ? entity.getUrl() : entity.getCover();
                // Locked items show the lock overlay with its text; unlocked ones hide it and use
                // the no_photo_img resource when the URL is empty.
                if (entity.isLocked()) {
                    holder.lockLayout.setVisibility(View.VISIBLE);
                    holder.diamondText.setText(context.getString(R.string.setiap_kali_membuka_kunci));
                    GlideUtils.loadIfNotEmpty(imageUrl, holder.imageView);
                } else {
                    holder.lockLayout.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(imageUrl)) {
                        holder.imageView.setImageResource(R.mipmap.no_photo_img);
                    } else {
                        GlideUtils.loadIfNotEmpty(imageUrl, holder.imageView);
                    }
                }
                if (entity.isSelected()) {
                    holder.coverLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.coverLayout.setVisibility(View.INVISIBLE);
                }
                // Any type other than "photo" gets the video icon.
                if ("photo".equals(entity.getType())) {
                    holder.videoIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside edit mode the lock overlay is left as it is, and the no_photo_img
                // placeholder is handed to GlideUtils along with the chosen source.
                GlideUtils.loadIfNotEmptyWithPlaceholder(entity.getType().equals("photo") ? entity.getUrl() : entity.getCover(), holder.imageView,
                        R.mipmap.no_photo_img);
                if (mList.get(position).isSelected()) {
                    holder.coverLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.coverLayout.setVisibility(View.INVISIBLE);
                }
                if ("photo".equals(entity.getType())) {
                    holder.videoIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.videoIcon.setVisibility(View.VISIBLE);
                }
            }
            Logger.logVerbose("upload", "mList.get(position).isCanBt():"+mList.get(position).isCanBt());
            //上传进度
            if (!mList.get(position).isCanBt()) {
                holder.progressView.setVisibility(View.VISIBLE);
                holder.progressView.setProgress(mList.get(position).getProgressBar());
            } else {
                holder.progressView.setVisibility(View.GONE);
            }
        }

        // Both listeners are replaced on every bind and capture this bind's position. Neither is
        // null-checked, so both setters must be called before any tap.
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onItemLongClick(position);
                // Returning false leaves the long press unconsumed, so the click listener also
                // runs when the finger lifts.
                return false;
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }


    /**
     * An inner rather than static class, so it reads the adapter's itemWidth and itemHeight when
     * each holder is built.
     */
    class MediaViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout coverLayout;
        private LinearLayout lockLayout;
        private RelativeLayout itemLayout;
        private ImageView videoIcon;
        private TextView diamondText;
        private CompletedView progressView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            coverLayout = itemView.findViewById(R.id.fengmianLayout);
            imageView = itemView.findViewById(R.id.imageview);
            lockLayout = itemView.findViewById(R.id.ly_lock);
            videoIcon = itemView.findViewById(R.id.iconVideo);
            itemLayout = itemView.findViewById(R.id.relativeLayout);
            diamondText = itemView.findViewById(R.id.tv_diamond);
            progressView = itemView.findViewById(R.id.preogress);

            // Both the progress view and the image get the cell's width and height, so the overlay
            // matches the thumbnail's size.
            RelativeLayout.LayoutParams progressLayoutParams = (RelativeLayout.LayoutParams)progressView.getLayoutParams();
            progressLayoutParams.width = itemWidth;
            progressLayoutParams.height = itemHeight;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params.width = itemWidth;
            params.height = itemHeight;

            RelativeLayout.LayoutParams params2 =
                    (RelativeLayout.LayoutParams)imageView.getLayoutParams();
            params2.width = itemWidth;
            params2.height = itemHeight;
            imageView.setLayoutParams(params2);
        }
    }


    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setOnItemClickListener(MediaAdapter.OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
