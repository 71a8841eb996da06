/*
 * Fills a three-column grid of photo and video thumbnails. Each cell is sized to a third of the
 * screen width minus padding. Entries with uid -1000 show a fixed placeholder for their type and
 * cannot be clicked. Other entries get a cover, which is the url for photos and the cover for
 * others. The cover is blurred with a lock overlay for locked, unpaid videos when the current
 * broadcaster is invalid or below level 2. Other entries also get an unlock badge if paid and a
 * selection mark if selected. Clicks go to the listener by position.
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
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.DensityUtils;
import com.weltatra.yizhiliao.utils.GlideUtils;

import java.util.List;

/**
 * 选择视频或图片的适配器
 */
public class SelectVideoAdapter extends BaseAdapter {

	private Context context;
	private List<MediaEntity> mediaList;
	/**
	 * Static, so every instance shares it, and each new adapter recomputes it from the current
	 * screen width.
	 */
	private static int itemWidth;
	private static int itemHeight;
	private int padding;
	private OnVideoItemClickListener listener;
	private ImageView warmUpView;

	public SelectVideoAdapter(Context context, List<MediaEntity> list) {
		this.context = context;
		this.mediaList = list;
		padding = DensityUtils.dp2px(context,4f);
		// If the screen is 1080 px wide and dp2px turns 4 dp into 12 px, a cell is 1080 / 3 - 24 =
		// 336 px. It is square because the height copies the width.
		itemWidth = AppInfo.getInstance().screenWidth/ 3 -2*padding;
		itemHeight = itemWidth ;
		warmUpView = new ImageView(context);
		warmUpView.buildDrawingCache(true);
	}

	@Override
	public int getCount() {
		return mediaList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoViewHolder holder = new VideoViewHolder();
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.select_video_item, null);
			holder.coverImage = (ImageView)convertView.findViewById(R.id.imageview);
			holder.videoIcon = (ImageView)convertView.findViewById(R.id.iconVideo);
			holder.container = (RelativeLayout)convertView.findViewById(R.id.relativeLayout);
			holder.likeCount = (TextView)convertView.findViewById(R.id.likeCountTv);
			holder.unlockIcon =(ImageView)convertView.findViewById(R.id.img_unlock);
			holder.lockLayout =(LinearLayout)convertView.findViewById(R.id.ly_lock);

			holder.coverImage.setDrawingCacheEnabled(true);
			// The cast requires the container's parent in select_video_item to be a LinearLayout.
			// Otherwise it throws ClassCastException.
			LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)holder.container.getLayoutParams();
			layoutParams.height =itemHeight;
			layoutParams.width =itemWidth;
			layoutParams.gravity= Gravity.CENTER_HORIZONTAL;
			holder.container.setLayoutParams(layoutParams);
			convertView.setTag(holder);
		} else {
			holder = (VideoViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled views alike, so every visibility is set on each call.
		bindItem(position,holder);
		return convertView;
	}

	private void bindItem(int position,VideoViewHolder holder) {
		//绑定数据
		MediaEntity self =mediaList.get(position);
		// uid -1000 marks a placeholder entry. Its image depends only on the type, and all
		// overlays are hidden.
		if (self.getUid()==-1000) {
			if ("photo".equals(self.getType())) {
				holder.coverImage.setImageResource(R.mipmap.no_photo_img);
			} else {
				holder.coverImage.setImageResource(R.mipmap.novideo_img);
			}
			holder.likeCount.setVisibility(View.INVISIBLE);
			holder.videoIcon.setVisibility(View.INVISIBLE);
			holder.lockLayout.setVisibility(View.GONE);
			holder.unlockIcon.setVisibility(View.GONE);
			// Clearing the listener stops a recycled view from keeping the click handler of the
			// real item it showed before.
			holder.container.setOnClickListener(null);
		} else {
			holder.container.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if (listener!=null) {
						listener.onItemClick(position);
					}
				}
			});

			// 设置封页
			String cover;
			// Photos show their own url as the cover. Any other type shows its separate cover
			// image.
			if (self.getType().equals("photo")) {
				cover = self.getUrl();
			} else {
				cover = self.getCover();
			}
			if (!TextUtils.isEmpty(cover)) {
				// Blur requires all of these: the entry is a video, it is locked, it is not paid,
				// and the current broadcaster is invalid or below level 2.
				if (self.getType().equals("video") && self.isLocked()&&
						!self.isPay()&&(MyApplication.getBroadcaster().getIsValid()==0||MyApplication.getBroadcaster().getLevel()<2)) {
					// 20 is the blur strength passed to GlideUtils.loadBlurred. The lock overlay
					// is shown on top.
					GlideUtils.loadBlurred(cover,holder.coverImage,20);
					holder.lockLayout.setVisibility(View.VISIBLE);
				} else {
					GlideUtils.loadIfNotEmptyWithPlaceholder(cover,holder.coverImage,R.mipmap.no_photo_img);
					holder.lockLayout.setVisibility(View.GONE);
				}

				if (self.isPay()) {
					holder.unlockIcon.setVisibility(View.VISIBLE);
				} else {
					holder.unlockIcon.setVisibility(View.GONE);
				}
			} else {
				holder.coverImage.setImageResource(R.mipmap.no_photo_img);
				holder.lockLayout.setVisibility(View.GONE);
				// With no cover the placeholder image is shown, but the paid badge still follows
				// isPay.
				holder.unlockIcon.setVisibility(self.isPay() ? View.VISIBLE : View.GONE);
			}
			holder.videoIcon.setVisibility(View.VISIBLE);
			holder.videoIcon.setImageResource(R.mipmap.icon_select);
			// The icon is set visible just above, and then this condition decides the final state.
			// So only selected entries show the selection mark.
			if (self.isSelected()) {
				holder.videoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.videoIcon.setVisibility(View.GONE);
			}
		}
	}

	public static class VideoViewHolder {

		private ImageView coverImage;
		private ImageView videoIcon;
		private ImageView unlockIcon;
		private LinearLayout lockLayout;
		private RelativeLayout container;
		private TextView likeCount;
	}

	@Override
	public MediaEntity getItem(int i) {
		return mediaList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	/**
	 * 项目点击
	 */
	public void setOnItemClickListener(OnVideoItemClickListener listener) {
		this.listener=listener;
	}

	public interface OnVideoItemClickListener {
		void onItemClick(int position);
	}

	public void clearListener() {
		// Dropping the listener makes later clicks do nothing, since the click handlers check for
		// null.
		if (listener!=null) {
			listener=null;
		}
	}
}
