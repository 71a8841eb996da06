/*
 * Shows a user's photo gallery in a three-column grid and lets the owner add photos, set one as
 * the cover or delete one. A photo from the camera or the gallery is compressed on a background
 * task and uploaded through TakePhotosManager, then registered with the server. While that
 * happens, a placeholder entity with canBt false sits at index 0 of the static mediaList and
 * receives progress updates. Network callbacks post numbered messages to presenter, and onMessage
 * makes the list and view changes. The upload button and loadMedia test
 * mediaList.get(0).isCanBt(), and placeholder removal always takes index 0.
 */
package com.weltatra.yizhiliao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.JsonSyntaxException;
import com.live.toyal.R;
import com.weltatra.web.Logger;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.MediaAdapter;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.model.TakePhotosManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.result.MediaResult;
import com.weltatra.yizhiliao.result.MediaSingleEntity;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.BitmapUtil;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.photoview.ImagePagerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GalleryFragment extends BaseFragment {

    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;

    @BindView(R.id.emptyTv)
    TextView emptyTv;

    /**
     * Visible only when MyApplication's auth is 2; see updateUploadButton.
     */
    @BindView(R.id.btn_upload)
    ImageView btn_upload;

    @BindView(R.id.gridview)
    RecyclerView gridview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media;
    }

    private MediaAdapter adapter;
    /**
     * Static, so the list is shared by every GalleryFragment instance and outlives each view.
     * Index 0 holds the upload placeholder while an upload is in flight.
     */
    private static List<MediaEntity> mediaList = new ArrayList<>();
    /**
     * Column count used both by the GridLayoutManager in initViews and by MediaAdapter.
     */
    private int spanCount = 3;

    /**
     * Set in loadMedia when the stored user id matches the broadcaster's uid; nothing here sets it
     * back to false.
     */
    private boolean isOwner;

    /**
     * Local path of the picked or captured image. addUploadingPhoto stores it as the placeholder's
     * URL so the grid can show the image before the upload ends.
     */
    private String imagePath = "";
    private TakePhotosManager takePhotosManager;

    /**
     * Position and URL remembered by sendMediaAction, so the 10101 handler knows which item was
     * acted on and which action succeeded.
     */
    private int selectedPosition;
    private String pendingAction;
    /**
     * The placeholder created by addUploadingPhoto; updateUploadProgress writes progress into it.
     */
    MediaEntity uploadingEntity;
    /**
     * Whose gallery to load. It must be set through setBroadcaster, because loadMedia returns
     * early while it is null.
     */
    protected Broadcaster broadcaster;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_CANCELED is handled, not only RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // Request 100: the camera image lies in TakePhotosManager's image directory under
                // its local image name, so the path is rebuilt from those two parts.
                case 100://拍照
                {
                    String fileName = takePhotosManager.getLocalImageName();
                    imagePath = takePhotosManager.getImagePath() + "/" + fileName;
                    // The task starts before the placeholder is added. Its onPostExecute runs
                    // later on the main thread, so on failure removeUploadingPhoto still finds the
                    // placeholder at index 0.
                    new UploadCompressTask(BitmapUtil.decodeSampled(imagePath)).execute("");
                    addUploadingPhoto();
                }

                break;
                // Request 200: TakePhotosManager resolves the picked content Uri to a file path
                // before decoding.
                case 200:
                    //从相册选择
                    if (data.getData() != null) {
                        Uri uri01 = data.getData();
                        LogUtils.logDebug("imgpath", takePhotosManager.getFilePath(uri01));
                        imagePath = takePhotosManager.getFilePath(uri01);
                        new UploadCompressTask(BitmapUtil.decodeSampled(imagePath)).execute("");
                        addUploadingPhoto();
                    }
                    break;
            }
        }
    }

    /**
     * Builds the adapter once on the shared list. Later calls only re-attach it, reinstall the
     * click listeners and update the empty view.
     */
    private void initAdapter() {
        if (adapter == null) {
            adapter = new MediaAdapter(getActivity(), mediaList, isOwner, spanCount);
        }
        gridview.setAdapter(adapter);
        // A long press opens the cover/delete options and a tap opens the pager. Both are ignored
        // for an item whose canBt is false, such as the upload placeholder.
        adapter.setOnItemLongClickListener(position -> {
            if (mediaList.get(position).isCanBt()) {
                showMediaOptions(position, mediaList.get(position));
            }
        });
        adapter.setOnItemClickListener(position -> {
            if (mediaList.get(position).isCanBt())
                openImagePager(position);
        });
        if (mediaList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateUploadButton() {
        int auth = MyApplication.getInstance().getAuth();
        // Only auth value 2 shows the upload button; any other value hides it.
        if (auth == 2) {
            btn_upload.setVisibility(View.VISIBLE);
        } else {
            btn_upload.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_upload:
                // A head item with canBt false means an upload is in progress, so a second upload
                // is refused with a toast. An empty list goes straight to the options.
                if (mediaList != null && mediaList.size() != 0 && !mediaList.get(0).isCanBt()) {
                    showToast(getString(R.string.uploading_please_wait));
                } else {
                    showUploadOptions();
                }
                break;
        }
    }

    /**
     * Inserts at index 0 a placeholder photo that shows the local image, cannot be clicked and
     * later receives progress. It is removed or replaced once the upload reports back.
     */
    private void addUploadingPhoto() {
        emptyLayout.setVisibility(View.GONE);
        uploadingEntity = new MediaEntity();
        uploadingEntity.setType("photo");
        uploadingEntity.setCanBt(false);
        uploadingEntity.setUrl(imagePath);
        addMediaEntity(uploadingEntity);
    }

    private void removeUploadingPhoto() {
        // Removes only a head item whose canBt is false, so when the head is a regular entry this
        // does nothing.
        if (!mediaList.isEmpty() && !mediaList.get(0).isCanBt()) {
            mediaList.remove(0);
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    /**
     * Offers camera or gallery. Each choice hands control to TakePhotosManager with this fragment,
     * whose onActivityResult then handles the returned image.
     */
    private void showUploadOptions() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.builder();
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog
                .addSheetItem(getString(R.string.camera), ActionSheetDialog.ActionSheetColor.Black,
                        R.mipmap.icon_camera, i -> takePhotosManager.takePhotoEvent(GalleryFragment.this));
        actionSheetDialog
                .addSheetItem(getString(R.string.Gallery), ActionSheetDialog.ActionSheetColor.Black,
                        R.mipmap.icon_gallery, i -> takePhotosManager.openGalleryEvent(GalleryFragment.this));
        actionSheetDialog.show();

    }

    /**
     * Runs after TakePhotosManager reports MESSAGE_UPDATE_AVATAR and registers the uploaded file's
     * remote path and local name with the server as a photo. Success posts the body as 20103;
     * failure posts 20104 with the network error text.
     */
    private void uploadPhoto() {
        String name = takePhotosManager.getLocalImageName();
        String path = takePhotosManager.getAliyunPath();
        DialogUtils.showLoading(getActivity());
        UserApi.getInstance().uploadGalleryItem("photo", "", path, name, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorMap) {
                Logger.logVerbose("upload", "uploadToserver error:" + errorMap);
                if (presenter != null) {
                    presenter.obtainMessage(20104, getString(R.string.request_net_err)).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String body) {
                Logger.logVerbose("upload", "uploadToserver success:" + body);
                if (presenter != null) {
                    presenter.obtainMessage(20103, body).sendToTarget();
                }
            }
        });
    }


    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        // TakePhotosManager receives the presenter, the handler whose messages onMessage
        // processes.
        btn_upload.setOnClickListener(this);
        emptyTv.setText("");
        takePhotosManager = new TakePhotosManager(getActivity(), presenter);
        gridview.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
    }

    @Override
    protected void initData() {
        // Registers the presenter for LiveKit events; onDestroyView removes it again.
        LiveKit.addEventHandler(presenter);
    }

    @Override
    protected void initListeners() {
        updateUploadButton();

    }

    /**
     * Also run again through message 10; no request goes out until setBroadcaster has been called.
     */
    public void loadMedia() {
        if (broadcaster == null) return;
        String myId = ConfigPreferences.getInstance().getUserString("my_userid");
        if (myId.equals(broadcaster.getUid())) {
            isOwner = true;
        }
        // This condition guards the whole if/else that follows. The fetch is skipped while a
        // placeholder with canBt false is at index 0, because fetchMediaList clears the list and
        // would drop the upload in progress. An empty list or a regular head item lets the fetch
        // through.
        if(mediaList == null || mediaList.size() <= 0 || mediaList.get(0).isCanBt() || (mediaList.get(0).isCanBt() && mediaList.get(0).getProgressBar() == 100))
        if (isOwner) {
            fetchMediaList(myId);
        } else {
            fetchMediaList(broadcaster.getUid());
        }
    }

    /**
     * Last progress value shown; onMessage skips a repeated value so item 0 is not redrawn for
     * nothing.
     */
    private int lastProgress = -1;

    /**
     * Writes progress into the placeholder and redraws only item 0, where addMediaEntity put it.
     */
    private void updateUploadProgress(int progress) {
        if (uploadingEntity == null) return;
        Logger.logVerbose("upload", "====>刷新" + progress);
        uploadingEntity.setProgressBar(progress);
        adapter.notifyItemChanged(0);
    }

    /**
     * A successful reply with no items empties the current list and still posts 101. A
     * non-zero result shows the server message, and a null or unparsable body shows the generic
     * network error.
     */
    private void fetchMediaList(String userId) {
        DialogUtils.showLoading(getActivity());
        UserApi.getInstance().setLockedByType("photo", userId, false, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorMap) {
                if (presenter != null) {
                    presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String body) {
                try {
                    MediaResult mediaResult = JsonUtils.fromJson3(body, MediaResult.class);
                    if (mediaResult != null && mediaResult.getResult() == 0) {
                        // Cleared and refilled in place rather than replaced, which keeps the same
                        // static list object that MediaAdapter was created with.
                        mediaList.clear();
                        if (mediaResult.getData() != null && mediaResult.getData().size() > 0) {
                            mediaList.addAll(mediaResult.getData());
                        }
                        if (presenter != null)
                            presenter.obtainMessage(101).sendToTarget();
                    } else if (mediaResult != null) {
                        if (presenter != null) {
                            presenter.obtainMessage(104, mediaResult.getMessage()).sendToTarget();
                        }
                    } else {
                        if (presenter != null) {
                            presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                        }
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    if (presenter != null) {
                        presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                    }
                }
            }
        });
    }

    public void setBroadcaster(Broadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * Creates the adapter if there is none yet, so an upload can begin before the first fetch. New
     * entries always go to index 0.
     */
    private void addMediaEntity(MediaEntity entity) {
        if (adapter == null) {
            adapter = new MediaAdapter(getActivity(), mediaList, isOwner, spanCount);
        }
        mediaList.add(0, entity);
        adapter.notifyDataSetChanged();
    }

    /**
     * Passes every item's URL, placeholder included, with the tapped position as the start index.
     * List order and pager order match, so grid index 3 opens the fourth image.
     */
    private void openImagePager(int itemSelect) {
        String[] images = new String[mediaList.size()];
        for (int i = 0; i < mediaList.size(); i++) {
            images[i] = mediaList.get(i).getUrl();
            LogUtils.logDefault("imgurl:"+mediaList.get(i).getUrl());
        }
        Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", itemSelect);
        startActivity(intent);
    }

    /**
     * Shared by the cover and delete actions. targetUrl selects the action and is kept in
     * pendingAction, and the position is kept in selectedPosition, for the 10101 handler. The
     * request carries only the entity's uid.
     */
    private void sendMediaAction(int position, MediaEntity entity, String targetUrl) {
        selectedPosition = position;
        pendingAction = targetUrl;
        DialogUtils.showLoading(getActivity(), true);
        UserApi.getInstance().sendUidRequest(targetUrl, String.valueOf(entity.getUid()), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> errorMap) {
                LogUtils.logDebug("media", "err");
                if (presenter != null) {
                    presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String body) {
                LogUtils.logDebug("media", body);
                // Result 0 posts 10101. A non-zero result shows the server message through 104,
                // and a null parse shows the generic network error.
                BaseResult mediaResult = JsonUtils.fromJson3(body, BaseResult.class);
                if (mediaResult != null && mediaResult.getResult() == 0) {
                    if (presenter != null) {
                        presenter.obtainMessage(10101).sendToTarget();
                    }
                } else {
                    if (mediaResult != null) {
                        if (presenter != null) {
                            presenter.obtainMessage(104, mediaResult.getMessage()).sendToTarget();
                        }
                    } else {
                        if (presenter != null) {
                            presenter.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            // Message 10 reloads the gallery.
            case 10:
                loadMedia();
                break;
            // Message 1 carries upload progress in arg1. Zero and unchanged values are ignored, so
            // 30, 30, 45 redraws twice.
            case 1:
                Logger.logError("upload", "-- 上传进度->>>" + msg.arg1);
                if (msg.arg1 > 0) {
                    if (lastProgress == msg.arg1) {
                        return;
                    }
                    lastProgress = msg.arg1;
                    updateUploadProgress(lastProgress);
                }
                break;
            // TakePhotosManager has signalled that the file upload finished, so the server record
            // is created next.
            case TakePhotosManager.MESSAGE_UPDATE_AVATAR:
                uploadPhoto();
                break;

            // Server reply to uploadPhoto. Result 0 swaps the placeholder for the returned entity
            // at index 0, and 35 shows the under-review dialog. Any other result toasts the server
            // message. Every non-zero result drops the placeholder.
            case 20103:
                DialogUtils.dismissLoading();
                LogUtils.logDefault((String) msg.obj);
                MediaSingleEntity mediaSingleEntity = JsonUtils.fromJson3((String) msg.obj, MediaSingleEntity.class);
                if (mediaSingleEntity != null) {
                    int result = mediaSingleEntity.getResult();
                    switch (result) {
                        case 0:
                            // The placeholder added in onActivityResult is expected at index 0 and
                            // is taken out before the server entity goes in.
                            if (!mediaList.get(0).isCanBt()) {
                                mediaList.remove(0);
                            }
                            addMediaEntity(mediaSingleEntity.getData());
                            break;
                        case 35: {
                            DialogUtils.showMessage(getActivity(), R.string.under_review_tips);
                            removeUploadingPhoto();
                            break;
                        }
                        default:
                            showToast(mediaSingleEntity.getMessage());
                            removeUploadingPhoto();
                            break;
                    }
                } else {
                    LogUtils.logDefault("236");

                    // An unparsable reply is re-posted as 20104, so the same cleanup path drops
                    // the placeholder.
                    if (presenter != null) {
                        presenter.obtainMessage(20104, getString(R.string.request_net_err)).sendToTarget();
                    }
                }
                break;

            // The fetched list is ready: close the loader and rebind the grid.
            case 101:
                DialogUtils.dismissLoading();
                initAdapter();
                break;

            // Several upload failures arrive here: message 4, TakePhotosManager's error, and 20104
            // from uploadPhoto or from an unparsable 20103 reply.
            case 4:
            case TakePhotosManager.MESSAGE_UPDATE_ERR:
            case 20104:
                LogUtils.logDefault("248");
                // drop the placeholder of the unfinished upload
                removeUploadingPhoto();
                DialogUtils.dismissLoading();
                break;
            // Error path for the fetch and for cover/delete requests; msg.obj holds the text to
            // toast.
            case 104:
                DialogUtils.dismissLoading();
                showToast((String) msg.obj);
                break;
            // Cover or delete succeeded. Cover marks only selectedPosition as selected; with five
            // items and position 2, the other four lose the flag. Delete removes that position.
            case 10101:
                DialogUtils.dismissLoading();
                if (pendingAction.equals(ApiUrls.urlFor(ApiUrls.mediaCoverApi))) {
                    for (int i = 0; i < mediaList.size(); i++) {
                        if (selectedPosition == i) {
                            mediaList.get(i).setSelected(true);
                        } else {
                            mediaList.get(i).setSelected(false);
                        }
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    mediaList.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                }
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Reached only for entries with canBt true. Both options go through sendMediaAction with the
     * matching endpoint.
     */
    private void showMediaOptions(int position, MediaEntity entity) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.builder();
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog
                .addSheetItem(getString(R.string.set_to_cover), ActionSheetDialog.ActionSheetColor.Blue,
                        i -> sendMediaAction(position, entity, ApiUrls.urlFor(ApiUrls.mediaCoverApi)));
        actionSheetDialog.addSheetItem(getString(R.string.delete), ActionSheetDialog.ActionSheetColor.Blue,
                i -> sendMediaAction(position, entity, ApiUrls.urlFor(ApiUrls.mediaRemoveApi)));
        actionSheetDialog.show();
    }

    /**
     * Writes the sampled bitmap as a compressed JPEG, then hands the file to TakePhotosManager for
     * upload. Every upload reuses one output file named after the current uid, so each compression
     * overwrites the last.
     */
    class UploadCompressTask extends AsyncTask<String, Integer, Boolean> {
        private Bitmap bitmap;
        private String outputPath;

        private UploadCompressTask(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.outputPath = CommonUtils.captureDir + "/" + MyApplication
                    .getInstance().getUid() + "_crop.jpeg";
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // A thrown exception leads to the null return below, which onPostExecute treats
                // like false.
                return BitmapUtil.saveCompressed(bitmap, outputPath, 200);


            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
            DialogUtils.dismissLoading();
            // Success starts the remote upload, whose progress and outcome come back as messages.
            // Failure drops the placeholder at once.
            if (data != null && data) {
                LogUtils.logDebug("gallery", "上传图片 压缩图片：" + outputPath);
                takePhotosManager.UploadImageAvatar(outputPath);
            } else {
                LogUtils.logDefault("图片保存失败");
                removeUploadingPhoto();
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with addEventHandler in initData, so the presenter stops receiving LiveKit events
        // once the view is gone.
        LiveKit.removeEventHandler(presenter);
    }
}
