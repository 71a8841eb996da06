/*
 * Lets the user pick one of their own videos and hands it back to the screen that started this
 * one. initData reads the stored user id and requests the video list. The network callback only
 * stores the list and posts message 101 (success) or 104 (error text), and onMessage does the UI
 * work, closing the loading dialog in both cases. showVideos fills the grid and keeps at most one
 * entity selected, tracked by selectedIndex. The send button returns the selected MediaEntity as
 * the "video" extra with RESULT_OK.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonSyntaxException;
import com.live.toyal.R;
import com.weltatra.web.Logger;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.SelectVideoAdapter;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.MediaResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SelectVideoActivity extends BaseActivity {

    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;

    protected SelectVideoAdapter adapter;
    /**
     * Filled by the network callback and read on the UI thread after message 101, indexed by grid
     * position.
     */
    private List<MediaEntity> videoList; // 视频模型列表
    /**
     * Index into videoList of the chosen video, or -1 when none is chosen, in which case send
     * shows an alert instead of returning.
     */
    private int selectedIndex = -1;

    @Override
    protected void preInit() {
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        String uid = ConfigPreferences.getInstance().getUserId();
        loadVideos(uid);
    }

    /**
     * 获取视频列表
     */
    private void loadVideos(String userId) {
        // The dialog stays up until onMessage handles 101 or 104; if handler is null those
        // messages are skipped and nothing dismisses it.
        DialogUtils.showLoading(this, true);

        UserApi.getInstance().setLockedByType("video", userId,true, new HttpCallback() {
            @Override
            public void onSuccess(String content) {
                Logger.logError("selectvideo", content);
                try {
                    MediaResult result = JsonUtils.fromJson3(content, MediaResult.class);
                    // A result code of 0 means success. Any other code shows the server's message,
                    // and an unparsable body (null result or JsonSyntaxException) falls back to
                    // the generic network error text.
                    if (result != null && result.getResult() == 0) {
                        videoList = result.getData();
                        if (handler != null) {
                            handler.obtainMessage(101).sendToTarget();
                        }
                    } else {
                        if (result != null) {
                            if (handler != null)
                                handler.obtainMessage(104, result.getMessage()).sendToTarget();
                        } else {
                            if (handler != null)
                                handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                        }
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (handler != null)
                        handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }

            @Override
            public void onFailure(Map<String, ?> error) {
                if (handler != null)
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
            }
        });
    }


    /**
     * 展示加载的视频
     *
     * @param videoList 视频列表
     */
    private void showVideos(List<MediaEntity> videoList) {
        if (videoList == null || videoList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        // The adapter gets its own list holding the same entity objects, so selection flags set
        // through videoList are what the grid draws after notifyDataSetChanged.
        List<MediaEntity> mediaEntities = new ArrayList<>();
        mediaEntities.addAll(videoList);
        if (adapter != null) {
            adapter.clearListener();
        }
        adapter = new SelectVideoAdapter(getBaseContext(), mediaEntities);
        if (gridview != null) {
            gridview.setAdapter(adapter);
        }
        // 点击选择视频的逻辑
        adapter.setOnItemClickListener(new SelectVideoAdapter.OnVideoItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions match videoList because the adapter's list was copied from it in
                // order. For example, with item 2 selected, tapping 4 clears every flag and leaves
                // only 4 selected (index 4). Tapping 4 again clears it and sets the index to -1.
                MediaEntity entityEntity = SelectVideoActivity.this.videoList.get(position);
                if(!entityEntity.isSelected()){
                    for(int i=0;i<SelectVideoActivity.this.videoList.size();i++){
                        SelectVideoActivity.this.videoList.get(i).setSelected(false);
                    }
                    selectedIndex = position;
                    entityEntity.setSelected(true);
                }else {
                    entityEntity.setSelected(false);
                    selectedIndex = -1;
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 101:
                DialogUtils.dismissLoading();
                showVideos(videoList);
                break;
            case 104:
                DialogUtils.dismissLoading();
                // On any error the empty placeholder is shown and msg.obj, a String for every 104
                // posted in loadVideos, is toasted.
                emptyLayout.setVisibility(View.VISIBLE);
                showLongToast((String) msg.obj);
                break;
        }
    }

    @OnClick({R.id.btn_close,R.id.sendBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close: // 关闭
                finish();
                break;
            case R.id.sendBtn: //  发送
                if(selectedIndex == -1) {
                    DialogUtils.showAlert(this, R.string.self_title, R.string.choose_video);
                    return;
                }
                // This intent is not started; it only carries the selected entity back through
                // setResult before finish.
                Intent videoIntent = new Intent(SelectVideoActivity.this, ChatActivity.class);
                videoIntent.putExtra("video", videoList.get(selectedIndex));
                setResult(RESULT_OK, videoIntent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void releaseResources() {
    }

}
