/*
 * Shows remote video surfaces in a RecyclerView. Each item is a map, and the surfaceKey given at
 * construction picks which SurfaceView from that map goes in the row. On bind the surface's
 * z-order flags are turned off, and any SurfaceView already in the row's container is removed. The
 * surface is then added as the container's first child at full screen size.
 */
package com.weltatra.yizhiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.utils.AppInfo;

import io.agora.openvcall.ui.VideoViewAdapterUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 视频画面列表的适配器
 */
public class VideoSurfaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * One map per row, and getItemCount is the number of maps.
     */
    private List<HashMap<Integer,SurfaceView>> surfaceMaps;
    private int screenWidth;
    private int screenHeight;
    /**
     * The key looked up in every row's map. A map without this key yields null and the bind
     * throws.
     */
    private int surfaceKey;

    public VideoSurfaceAdapter(Context context,List<HashMap<Integer,SurfaceView>> surfaceMaps,int surfaceKey) {
        this.surfaceMaps=surfaceMaps;
        inflater= LayoutInflater.from(context);
        this.surfaceKey=surfaceKey;
        screenWidth= AppInfo.getInstance().screenWidth;
        screenHeight=AppInfo.getInstance().screenHeight;
    }

    @Override
    public int getItemCount() {
        return surfaceMaps.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SurfaceViewHolder  surfaceViewHolder= (SurfaceViewHolder)viewholder;
        HashMap<Integer, SurfaceView> surfaceV = surfaceMaps.get(position);
        SurfaceView surface=surfaceV.get(surfaceKey);
        // With both z-order flags off, the surface draws below the window content, so the
        // container's other children can draw over it.
        surface.setZOrderOnTop(false);
        surface.setZOrderMediaOverlay(false);
        // Only a SurfaceView at index 0 is removed. That is where the surface from an earlier bind
        // of this recycled holder was placed.
        View oldSurface = surfaceViewHolder.container.getChildAt(0);
        if (oldSurface instanceof SurfaceView) {
            surfaceViewHolder.container.removeView(oldSurface);
        }
        VideoViewAdapterUtil.stripView(surface);
        // Index 0 keeps the video behind any sibling views. The size is the full screen size
        // captured at construction, not the container's size.
        surfaceViewHolder.container.addView(surface, 0,
                new FrameLayout.LayoutParams(screenWidth, screenHeight));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        return new SurfaceViewHolder(inflater.inflate(R.layout.video_view_container,viewgroup,false));
    }

    public static class SurfaceViewHolder extends RecyclerView.ViewHolder {
        private FrameLayout container;
        public SurfaceViewHolder(View itemView) {
            super(itemView);
            container=itemView.findViewById(R.id.video_view_container);
        }
    }
}
