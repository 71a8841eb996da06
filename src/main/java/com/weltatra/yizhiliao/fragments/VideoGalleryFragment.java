/*
 * Shows a broadcaster's videos in a grid and runs a video upload, and every network, upload and
 * compression result comes back as a presenter message handled in onMessage. Loading runs
 * reloadMediaList → fetchMediaList → message 101 → refreshGrid, and it needs setBroadcaster to
 * have been called first. An upload runs chooser dialog → onActivityResult (thumbnail and names) →
 * compressVideo, which prepends a placeholder, then 20105 video upload → 1200 arg1 1 → cover
 * upload → 1200 arg1 2 → uploadVideoInfo → 20103 → insertMediaEntity. Failures that reach 40001 or
 * 20104 drop the placeholder. Progress is one 0–100 scale: compression fills 0–50, upload progress
 * (message 1) fills 50–100, and both are drawn through 20106.
 */
package com.weltatra.yizhiliao.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.live.toyal.R;
import com.weltatra.web.Logger;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.adapter.MediaAdapter;
import com.weltatra.yizhiliao.activity.VideoViewPlayActivity;
import com.weltatra.yizhiliao.base.BaseFragment;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.upload.FileUploader;
import com.weltatra.yizhiliao.dialog.ActionSheetDialog;
import com.weltatra.yizhiliao.entity.AliyunKey;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.MediaEntity;
import com.weltatra.yizhiliao.model.TakePhotosManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.result.MediaResult;
import com.weltatra.yizhiliao.result.MediaSingleEntity;
import com.weltatra.yizhiliao.result.StorageResult;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.vincent.videocompressor.h_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;
import vn.tungdx.mediapicker.c_2;

public class VideoGalleryFragment extends BaseFragment {
    @BindView(R.id.gridview)
    RecyclerView gridview;
    @BindView(R.id.btn_upload)
    ImageView btn_upload;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.emptyTv)
    TextView emptyTv;

    private MediaAdapter adapter;
    private Broadcaster broadcaster;
    /**
     * Static, so every instance of this fragment reads and edits the same list, and the list
     * outlives the fragment. Index 0 holds the upload placeholder while an upload runs, which
     * onClick, updateUploadProgress and the failure case rely on.
     */
    private static List<MediaEntity> mediaList = new ArrayList<>();
    /**
     * Set true in reloadMediaList when the logged-in user id equals the broadcaster's uid, never
     * set back to false, and passed to each MediaAdapter.
     */
    private boolean isOwner;
    /**
     * Index of the item a long-press action targets. It is written before the request so the 20102
     * and 10101 handlers know which entry to change.
     */
    private int selectedPosition;
    /**
     * URL of the last performMediaAction request. The 10101 handler compares it with the cover URL
     * to choose between marking the cover and removing the entry.
     */
    private String actionType;
    private AliyunKey aliyunKey;
    private TakePhotosManager takePhotosManager;
    /**
     * Remote paths read from the uploader as each upload finishes. Both are sent by
     * uploadVideoInfo.
     */
    private String coverUrl;
    private String videoUrl;
    /**
     * Local file to upload. It starts as the picked or recorded file and is replaced by the
     * compression target on success.
     */
    private String videoPath;
    private FileUploader uploader;
    /**
     * Remote file name in the form "<millis>_<userId>.mp4". It is sent with uploadGalleryItem and
     * used to build the key-based upload path in 20107.
     */
    private String videoName;
    private String thumbnailPath;
    /**
     * Local thumbnail name "<millis>.png", resolved to thumbnailPath. The file is deleted in
     * onDestroyView.
     */
    private String thumbnailName;
    /**
     * Last progress value drawn. It starts at -1, so the first value posted always draws.
     */
    private int lastProgress = -1;

    /**
     * Defaults to 3, but initViews sets it to 2 before the layout manager and every MediaAdapter
     * are built with it.
     */
    private int spanCount = 3;

    ProgressDialog progressDialog;

    /**
     * Result of the gallery picker. Only its first entry is used.
     */
    private List<c_2> selectedMedia;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media;
    }

    @Override
    protected void initViews(View root, Bundle savedInstanceState) {
        btn_upload.setOnClickListener(this);
        emptyTv.setText("");
        spanCount = 2;
        gridview.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));
    }

    @Override
    protected void initData() {
        initUploadView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or recorder leaves all state and the list untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 1) { // 从相册选择视频
            selectedMedia = MediaPickerActivity.c(data);
            if (selectedMedia != null && selectedMedia.size() > 0) {
                c_2 media = selectedMedia.get(0);
                videoPath = media.a(getActivity());
                // Millisecond timestamps keep the thumbnail and remote names of successive uploads
                // distinct.
                thumbnailName = new Date().getTime() + ".png";

                thumbnailPath = CommonUtils.resolvePath(thumbnailName);

                String userId = ConfigPreferences.getInstance().getUserString("my_userid");
                videoName = new Date().getTime() + "_" + userId + ".mp4";

                // The thumbnail comes from the uncompressed video. It is written to thumbnailPath,
                // which the placeholder shows as its cover and uploadCover later sends.
                Bitmap bitmap = createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                FileUtils.writeBytes(thumbnailPath, CommonUtils.bitmapToBytes(bitmap));
            }
            // The compressed copy goes into videoDir, named with a "compress_" prefix on the name
            // TakePhotosManager stored.
            compressVideo(getActivity(), videoPath, CommonUtils.videoDir + "/" + "compress_" + takePhotosManager.getStrVideoName());
        } else if (requestCode == 101) { // 拍摄视频
            String pathImg = takePhotosManager.getStrVideoName();
            // For a recording, the source is read from videoDir under the name TakePhotosManager
            // stored for it.
            videoPath = CommonUtils.videoDir + "/" + pathImg;
            thumbnailName = new Date().getTime() + ".png";
            LogUtils.logVerbose("缩略图1", thumbnailName);
            thumbnailPath = CommonUtils.resolvePath(thumbnailName);
            LogUtils.logVerbose("缩略图2", thumbnailPath);

            String userId = ConfigPreferences.getInstance().getUserString("my_userid");
            videoName = new Date().getTime() + "_" + userId + ".mp4";

            Bitmap bitmap = createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            FileUtils.writeBytes(thumbnailPath, CommonUtils.bitmapToBytes(bitmap));
            // Here the target name also carries a timestamp, so it differs from the source name in
            // the same directory.
            compressVideo(getActivity(), videoPath, CommonUtils.videoDir + "/" + "compress_" + new Date().getTime() + pathImg);
        }
    }

    /**
     * ThumbnailUtils returns null when no frame can be read from the file.
     */
    private Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap b = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        return b;
    }

    // 压缩视频
    private void compressVideo(Context context, String srcPath, final String targetPath) {
        // The placeholder is added before compression starts, so the first progress message
        // already has an item at index 0 to draw on.
        addUploadingPlaceholder();
        h_2.a(MyApplication.getInstance());

        // Each callback reports back through the presenter: 40001 on failure, 20106 for progress
        // and 20105 on success.
        h_2.a(srcPath, targetPath, new h_2.a() {
            @Override
            public void a() {
                // Failure path: closes the progress dialog and posts 40001, which removes the
                // placeholder.
                LogUtils.logVerbose("压缩进度", "开始失败");
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                presenter.obtainMessage(40001).sendToTarget();
            }

            @Override
            public void onProgress(float percent) {
                LogUtils.logVerbose("压缩进度", "" + percent);
                // Compression fills the first half of the 0–100 bar. For example, percent 37.0
                // gives 18 and percent 40.0 gives 20.
                int pro = (int) (percent * 0.5f);
                // Only multiples of 5 are posted, so 18 is dropped and 20 is sent.
                if (pro % 5 == 0) {
                    presenter.obtainMessage(20106, pro).sendToTarget();
                }
            }

            @Override
            public void onStart() {
                LogUtils.logVerbose("压缩进度", "开始压缩");

            }

            @Override
            public void onSuccess() {
                LogUtils.logVerbose("压缩进度", "压缩成功");

                // From here on, videoPath points at the compressed copy, which the 20105 and 20107
                // branches upload.
                videoPath = targetPath;
                Logger.logVerbose("upload", "video compress success :videoPath:" + videoPath);
                presenter.obtainMessage(20105).sendToTarget();
            }
        });
    }

    @Override
    protected void initListeners() {
        // Registers the presenter as an event handler. onDestroyView removes the same handler, so
        // the two calls must stay paired.
        LiveKit.addEventHandler(presenter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_upload) {
            // A new upload may start only when the list is empty or its first item is a saved one.
            // A first item with canBt false is the running placeholder, so the user gets the
            // please-wait toast instead.
            if (mediaList == null || mediaList.size() == 0 || mediaList.get(0).isCanBt()) {
                chooseMedia();
            } else {
                showToast(getString(R.string.uploading_please_wait));
            }
        }
    }

    @Override
    public void onMessage(Message msg) {
        switch (msg.what) {
            case 20105: // 压缩完成，开始上传视频
                // Uploads the compressed video with type 1. The 1200 handler treats arg1 1 as the
                // video and arg1 2 as the cover, matching the types passed here and in
                // uploadCover.
                uploader = new FileUploader(presenter, getActivity(), 1);
                uploader.setShowProgress(false);
                uploader.uploadLocalFile(videoPath);
                break;

            case 1200: // 视频  图片上传

                if (msg.arg1 == 2) { // 图片
                    LogUtils.logVerbose("ImageUpload", "图片上传成功-- 链接地址提交到服务器 >>>");
                    if (uploader != null) {
                        // The cover path is read from the uploader that uploadCover created, which
                        // replaced the video uploader in this field.
                        coverUrl = uploader.getAliyunPath();
                    }
                    Logger.logVerbose("upload", "vidocoer upload success: videoCover:" + coverUrl);
                    // Both remote paths are known at this point, so the gallery record is
                    // submitted.
                    uploadVideoInfo();
                } else if (msg.arg1 == 1) { // 视频
                    LogUtils.logVerbose("videoUpload", "-- 上传视频成功- 马上上传图片>>>");
                    // The progress dialog gives way to a loading indicator for the cover upload
                    // and the submit. The 20103 handler or the failure cases dismiss both.
                    if (progressDialog != null) {
                        progressDialog.hide();
                    }
                    DialogUtils.showLoading(getActivity());
                    if (uploader != null) {
                        videoUrl = uploader.getAliyunPath();
                    }
                    Logger.logVerbose("upload", "video upload success: videopath:" + videoUrl);
                    uploadCover();
                }

                break;

            case 20103: // 提交视频数据 到服务器
                LogUtils.logVerbose("upload2", (String) msg.obj);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DialogUtils.dismissLoading();
                // Result 0 adds the saved item. Result 35 shows the under-review notice. Any other
                // code, or a reply that cannot be parsed, shows an error, and every non-zero path
                // posts 40001 to drop the placeholder.
                MediaSingleEntity result = JsonUtils.fromJson3((String) msg.obj,
                        MediaSingleEntity.class);
                if (result != null) {
                    switch (result.getResult()) {
                        case 0:
                            insertMediaEntity(result.getData());
                            break;

                        case 35:
                            DialogUtils.showMessage(getActivity(), R.string.under_review_tips);
                            presenter.obtainMessage(40001).sendToTarget();
                            break;

                        default:
                            showToast(result.getMessage());
                            presenter.obtainMessage(40001).sendToTarget();
                            break;
                    }
                } else {
                    showToast(getString(R.string.request_net_err));
                    presenter.obtainMessage(40001).sendToTarget();
                }
                break;

            case 4:
            case 20104:
            case 40001: // 上传失败
                LogUtils.logDefault("248");
                // Only a placeholder at index 0 (canBt false) is removed. A saved first item is
                // kept, so a failure with no upload running leaves the list unchanged.
                if (!mediaList.isEmpty() && !mediaList.get(0).isCanBt()) {
                    mediaList.remove(0);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DialogUtils.dismissLoading();
                break;

            case 1: // 上传进度，后半段进度
                if (msg.arg1 > 0) {
                    // Maps upload progress onto 50–100. For example, arg1 60 gives 50 + 30 = 80
                    // and arg1 100 gives 100; 0 or less is not posted.
                    presenter.obtainMessage(20106, 50 + msg.arg1 / 2).sendToTarget();
                }
                break;

            case 20106: // 刷新进度
                int progress = (Integer) msg.obj;
                // Values below 50 (compression) are drawn even when repeated. From 50 on, an
                // unchanged value is skipped: last 20 and new 20 redraws, but last 80 and new 80
                // does nothing.
                if (lastProgress != progress || lastProgress <= 49) {
                    lastProgress = progress;
                    updateUploadProgress(lastProgress);
                }
                break;

            case 20107: // 获取上传密钥
                StorageResult result1 = JsonUtils.fromJson3((String) msg.obj, StorageResult.class);
                if (result1 != null && result1.getResult() == 0) {
                    aliyunKey = result1.getData();
                    // videpath
                    videoUrl = aliyunKey.getPath() + "/auth/" + videoName;

                    // The key-based uploader sends videoPath to "<key path>/auth/<videoName>", the
                    // same string stored in videoUrl, so the submitted URL matches the upload
                    // target.
                    uploader = new FileUploader(presenter, getActivity(), aliyunKey, 1);
                    uploader.setShowProgress(false);
                    uploader.uploadFile(videoPath, videoUrl);
                } else {
                    showToast(getString(R.string.request_net_err));
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }

                break;

            case 101: // 列表加载完成
                // A list that arrives while the fragment is hidden is not drawn here. It is drawn
                // on the next 101 received while visible. The loading dialog is dismissed either
                // way.
                DialogUtils.dismissLoading();
                if (isVisible()) {
                    refreshGrid();
                }
                break;

            case 20102: // 锁定状态切换成功
                DialogUtils.dismissLoading();
                // Flips the local lock state instead of reading it from the reply. It relies on
                // selectedPosition still pointing at the item that was toggled.
                mediaList.get(selectedPosition).setLocked(!mediaList.get(selectedPosition).isLocked());
                adapter.notifyDataSetChanged();
                break;

            case 10101: // 设为封面或删除成功
                DialogUtils.dismissLoading();
                // actionType holds the URL sent by performMediaAction. A cover action marks only
                // selectedPosition as selected; any other action removes that entry.
                if (actionType.equals(ApiUrls.urlFor(ApiUrls.mediaCoverApi))) {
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

            case 104: // 请求失败
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                DialogUtils.dismissLoading();
                showToast((String)msg.obj);
                break;

            case 10:
                // Reloads the list from the server, for example after setBroadcaster was called
                // late.
                reloadMediaList();
                break;

            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LiveKit.removeEventHandler(presenter);
        // Removes the local thumbnail written in onActivityResult.
        deleteThumbnailFile();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void deleteThumbnailFile() {
        try {
            // When no video was picked, thumbnailPath is null, and the NullPointerException from
            // new File is caught below.
            File file = new File(thumbnailPath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Builds the adapter only once, but re-attaches it and re-sets both listeners on every call,
     * so each reload shows the current contents of mediaList.
     */
    private void refreshGrid() {
        if (adapter == null) {
            adapter = new MediaAdapter(getActivity(), mediaList, isOwner, spanCount);
        }
        gridview.setAdapter(adapter);
        adapter.setOnItemLongClickListener(position -> {
            // A long press opens the action menu only for saved items, never for the upload
            // placeholder.
            if (mediaList.get(position).isCanBt()) {
                showMediaMenu(position, mediaList.get(position));
            }
        });

        adapter.setOnItemClickListener(position -> {
            if (mediaList.get(position).isCanBt() && position < mediaList.size() && position >= 0) {
                // A tap plays the item's URL and passes its cover as the thumbnail.
                openVideoPlayer(mediaList.get(position).getUrl(), mediaList.get(position).getCover());
            }
        });

        // The empty view shows only when the freshly loaded list has no items.
        if (mediaList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initUploadView() {
        // Visibility is decided from the application-wide broadcaster, not the broadcaster field:
        // auth 2 or isValid 1 shows the upload button.
        if (MyApplication.getBroadcaster().getAuth() == 2 || MyApplication.getBroadcaster().getIsValid() == 1) {
            btn_upload.setVisibility(View.VISIBLE);
        } else {
            btn_upload.setVisibility(View.GONE);
        }
        // TakePhotosManager must exist before any chooser action or activity result, since both
        // call it.
        takePhotosManager = new TakePhotosManager(getActivity(), presenter);
        reloadMediaList();
    }

    /**
     * The item prepended for the running upload. updateUploadProgress writes its progress and
     * redraws position 0.
     */
    MediaEntity uploadingEntity;

    private void addUploadingPlaceholder() {
        emptyLayout.setVisibility(View.GONE);
        uploadingEntity = new MediaEntity();
        // canBt false is the in-progress marker checked by onClick, the failure handler and both
        // item listeners.
        uploadingEntity.setCanBt(false);

        LogUtils.logDefault("video:" + thumbnailPath);
        // The placeholder shows the local thumbnail until the saved item replaces it.
        uploadingEntity.setCover(thumbnailPath);
        uploadingEntity.setType("video");

        prependMediaEntity(uploadingEntity);
    }

    private void showMediaSourceDialog() {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.builder();
        // Back does not close the sheet, but a touch outside it does.
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCanceledOnTouchOutside(true);
        actionSheetDialog.addSheetItem(getString(R.string.video), ActionSheetDialog.ActionSheetColor.Black,
                R.mipmap.icon_videoing, which -> {
                    // Recording is started with this fragment as caller. onActivityResult handles
                    // request code 101 as a recording.
                    takePhotosManager.takeVideoEvent(this);
                });
        actionSheetDialog.addSheetItem(getString(R.string.select_from_Gallery),
                ActionSheetDialog.ActionSheetColor.Black, R.mipmap.icon_gallery, which -> {
                    try {
                        vn.tungdx.mediapicker.d_2.b r = new vn.tungdx.mediapicker.d_2.b();
                        r.b();
                        r.a(false);
                        // Request code 1 ties the picker result to the first branch of
                        // onActivityResult.
                        MediaPickerActivity.a(this, 1, r.a());

                    } catch (Exception e) {
                        // A picker that fails to open is only logged, and no upload starts.
                        e.printStackTrace();
                    }
                });
        actionSheetDialog.show();
    }

    private void chooseMedia() {
        // 从本地相册，拍视频
        showMediaSourceDialog();
    }

    private void uploadCover() {
        // Uploads the local thumbnail with type 2, matching the arg1 2 branch of 1200.
        uploader = new FileUploader(presenter, getActivity(), 2);
        uploader.setShowProgress(false);
        uploader.setUploadType(2);
        LogUtils.logVerbose("upload_img", thumbnailPath);
        uploader.uploadLocalFile(thumbnailPath);
    }

    private void uploadVideoInfo() {
        LogUtils.logVerbose("upload", "uploadToServer");
        // Submits type "video" with both remote URLs and videoName. Success posts the raw reply as
        // 20103. Failure posts 20104 only while the fragment is attached, because getString needs
        // a context.
        UserApi.getInstance().uploadGalleryItem("video",
                coverUrl, videoUrl, videoName, new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> headers) {
                        Logger.logVerbose("upload", "提交失败");
                        if (!isAdded()) {
                            return;
                        }
                        presenter.obtainMessage(20104,
                                getString(R.string.request_net_err)).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String t) {
                        Logger.logVerbose("upload", "uploadToServer");
                        presenter.obtainMessage(20103, t).sendToTarget();
                    }
                });
    }

    public void reloadMediaList() {
        // Nothing loads until setBroadcaster has been called. Message 10 can trigger a later
        // retry.
        if (broadcaster == null) {
            return;
        }
        String userId = ConfigPreferences.getInstance().getUserString("my_userid");
        // isOwner only ever turns true here. Viewing another user's gallery later keeps it true.
        if (userId.equals(broadcaster.getUid())) {
            isOwner = true;
        }

        // When the user is the owner, both branches fetch the same uid, since the ids matched.
        if (isOwner) {
            fetchMediaList(userId);
        } else {
            fetchMediaList(broadcaster.getUid());
        }
    }

    private void fetchMediaList(String userid) {
        LogUtils.logVerbose("加载 ", " video ");
        // The loading indicator is dismissed by the 101 or 104 handler.
        DialogUtils.showLoading(getActivity(), true);

        // Requests the "video" items of userid. The reply is parsed in the callback and handed
        // back as 101 or 104.
        UserApi.getInstance().setLockedByType("video", userid,
                true, new HttpCallback() {
                    @Override
                    public void onFailure(Map<String, ?> headers) {
                        if (presenter == null || !isAdded()) {
                            return;
                        }
                        presenter.obtainMessage(104,
                                getString(R.string.request_net_err)).sendToTarget();
                    }

                    @Override
                    public void onSuccess(String t) {
                        // mediaList
                        MediaResult mediaResult = JsonUtils.fromJson3(t, MediaResult.class);
                        // A missing reply or non-zero result posts 104. It carries the server
                        // message when one is present, otherwise the generic network error, which
                        // needs the fragment attached.
                        if (mediaResult == null || mediaResult.getResult() != 0) {
                            if (mediaResult != null && mediaResult.getMessage() != null) {
                                presenter.obtainMessage(104, mediaResult.getMessage()).sendToTarget();
                            } else {
                                if (isAdded()) {
                                    presenter.obtainMessage(104,
                                            getString(R.string.request_net_err)).sendToTarget();
                                }
                            }
                            return;
                        }

                        List<MediaEntity> giftItems = mediaResult.getData();
                        // A null or empty reply empties the list, so no entries from an earlier
                        // load stay.
                        mediaList.clear();
                        if (giftItems != null) {
                            mediaList.addAll(giftItems);
                        }

                        // The list is already updated at this point; 101 only triggers the redraw.
                        presenter.obtainMessage(101).sendToTarget();
                    }
                });
    }

    private void updateUploadProgress(int progress) {
        LogUtils.logDefault("当前进度------>" + progress);
        // Does nothing when no upload placeholder was created. Otherwise it assumes the
        // placeholder is still at position 0.
        if (uploadingEntity != null) {
            LogUtils.logDefault("====>刷新" + progress);
            uploadingEntity.setProgressBar(progress);
            adapter.notifyItemChanged(0);
        }
    }

    private void openVideoPlayer(String url, String thumnailUrl) {
        Intent intent = new Intent(getActivity(), VideoViewPlayActivity.class);
        // The player receives the video URL under "intend_data" and the cover under "thumbnail".
        intent.putExtra("intend_data", url);
        intent.putExtra("thumbnail", thumnailUrl);
        startActivity(intent);
    }

    private void insertMediaEntity(MediaEntity mediaEntity) {
        if (adapter == null) {
            adapter = new MediaAdapter(getActivity(), mediaList, isOwner, spanCount);
        } else {

            if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(mediaList)) {
                Logger.logVerbose("upload", "notifyadapter: mediaList.111size:" + mediaList.size());
                // Drops every entry with an empty URL before the saved item is added. The upload
                // placeholder is never given a URL in this class.
                Iterator<MediaEntity> iterator = mediaList.iterator();
                while (iterator.hasNext()) {
                    String url = iterator.next().getUrl();
                    if (TextUtils.isEmpty(url)) {
                        iterator.remove();// 这个方法才是删除item 的办法
                    }
                }
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaEntity bean = mediaList.get(0);
                    Logger.logVerbose("upload", "media url1--" + bean.getUrl());
                    Logger.logVerbose("upload", "media uid1--" + bean.getUid());
                }
            }
            // The saved item takes index 0, where the placeholder was.
            mediaList.add(0, mediaEntity);

            if (!com.blankj.utilcode.util.CollectionUtils.isEmpty(mediaList)) {
                Logger.logVerbose("upload", "notifyadapter: mediaList.size:" + mediaList.size());
                for (int i = 0; i < mediaList.size(); i++) {
                    MediaEntity bean = mediaList.get(0);
                    Logger.logVerbose("upload", "media url--" + bean.getUrl());
                    Logger.logVerbose("upload", "media uid--" + bean.getUid());
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setBroadcaster(Broadcaster broadcaster) {
        this.broadcaster = broadcaster;
    }

    /**
     * Creates the adapter if the list has not been drawn yet, then inserts at index 0 and redraws
     * the whole list.
     */
    private void prependMediaEntity(MediaEntity mediaEntity) {
        if (adapter == null) {
            adapter = new MediaAdapter(getActivity(), mediaList, isOwner, spanCount);
        }
        mediaList.add(0, mediaEntity);
        adapter.notifyDataSetChanged();
    }

    private void performMediaAction(int position, MediaEntity mediaEntity, String actionUrl) {
        // Position and URL are stored before the request, because the 10101 handler reads both
        // after the reply.
        selectedPosition = position;
        actionType = actionUrl;
        DialogUtils.showLoading(getActivity(), true);
        // The entity's uid identifies the item to the server. Result 0 posts 10101; a non-zero
        // result or a failure posts 104 with a message.
        UserApi.getInstance().sendUidRequest(actionUrl, String.valueOf(mediaEntity.getUid()), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                LogUtils.logVerbose("media", "err");
                if (!isAdded()) {
                    return;
                }
                presenter.obtainMessage(104,
                        getString(R.string.request_net_err)).sendToTarget();
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.logVerbose("media", t);
                BaseResult result = JsonUtils.fromJson3(t, BaseResult.class);
                if (result == null || result.getResult() != 0) {
                    if (result != null) {
                        presenter.obtainMessage(104, result.getMessage()).sendToTarget();
                    } else {
                        presenter.obtainMessage(104,
                                getString(R.string.request_net_err)).sendToTarget();
                    }
                } else {
                    presenter.obtainMessage(10101).sendToTarget();
                }
            }
        });
    }

    /**
     * lockFlag 1 locks and 0 unlocks, as chosen by showMediaMenu from the item's current state.
     */
    private void toggleMediaLock(int position, int uid, int lockFlag) {
        DialogUtils.showLoading(getActivity(), true);
        selectedPosition = position;
        // Sends the item uid and the flag. Success posts 20102, which flips the local lock state
        // at selectedPosition.
        UserApi.getInstance().setMessageLocked(String.valueOf(uid), String.valueOf(lockFlag), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (!isAdded()) {
                    return;
                }
                presenter.obtainMessage(104,
                        getString(R.string.request_net_err)).sendToTarget();
            }

            @Override
            public void onSuccess(String t) {
                LogUtils.logVerbose("aaa", "lock:" + t);
                BaseResult result = JsonUtils.fromJson3(t, BaseResult.class);
                if (result == null || result.getResult() != 0) {
                    if (result != null) {
                        presenter.obtainMessage(104, result.getMessage()).sendToTarget();
                    } else {
                        presenter.obtainMessage(104,
                                getString(R.string.request_net_err)).sendToTarget();
                    }
                } else {
                    presenter.obtainMessage(20102).sendToTarget();
                }
            }
        });
    }

    private void showMediaMenu(int position, MediaEntity item) {
        ActionSheetDialog actionSheetDialog = new ActionSheetDialog(getActivity());
        actionSheetDialog.builder();
        actionSheetDialog.setCancelable(false);
        actionSheetDialog.setCanceledOnTouchOutside(true);

        // A locked item offers only unlock. An unlocked item that is not the cover offers lock,
        // set as cover and delete. The current cover (selected) offers delete only.
        if (item.isLocked()) {
            actionSheetDialog.addSheetItem(getString(R.string.str_unlook), ActionSheetDialog.ActionSheetColor.Blue,
                    which -> toggleMediaLock(position, item.getUid(), 0));
        } else {
            if (!item.isSelected()) { // 未选中
                actionSheetDialog.addSheetItem(getString(R.string.str_look), ActionSheetDialog.ActionSheetColor.Blue,
                        which -> toggleMediaLock(position, item.getUid(), 1));
                actionSheetDialog.addSheetItem(getString(R.string.set_to_cover),
                        ActionSheetDialog.ActionSheetColor.Blue,
                        which -> performMediaAction(position, item, ApiUrls.urlFor(ApiUrls.mediaCoverApi)));
            }

            actionSheetDialog.addSheetItem(getString(R.string.delete), ActionSheetDialog.ActionSheetColor.Blue,
                    which -> performMediaAction(position, item, ApiUrls.urlFor(ApiUrls.mediaRemoveApi)));
        }
        actionSheetDialog.show();
    }

}
