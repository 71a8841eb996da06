/*
 * Lets the user replace their avatar. The image passed in under "intend_data" is shown in a square
 * view as wide as the screen, and the camera and gallery rows start TakePhotosManager flows. Their
 * results come back through onActivityResult, which crops, previews and uploads the image. Upload
 * and server outcomes arrive as handler messages in onMessage; when the server accepts the update,
 * the app-wide broadcaster portrait is changed, a YLEvent is posted and the activity finishes.
 * TakePhotosManager is created in initData and used by every later step, so the camera and gallery
 * clicks depend on initData having run.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.web.Logger;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.model.TakePhotosManager;
import com.weltatra.yizhiliao.model.YLEvent;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BaseResult;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.EventBusUtil;
import com.weltatra.yizhiliao.utils.GlideUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.io.File;
import java.util.Map;

/**
 * 设置头像
 */
public class AvatarActivity extends BaseActivity {


    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.toptopLayout)
    LinearLayout toptopLayout;
    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.avatarImg)
    ImageView avatarImg;
    @BindView(R.id.cameraLayout)
    LinearLayout cameraLayout;
    @BindView(R.id.galleryLayout)
    LinearLayout galleryLayout;
    /**
     * Incoming avatar path read from the "intend_data" extra; it is only used to show the current
     * avatar before a new one is chosen.
     */
    String avatarPath;
    /**
     * Created in initData with this activity's handler. It supplies the camera file's folder and
     * name, takes the cropped file for upload, and gives the remote path that initExtra sends to
     * the server.
     */
    private TakePhotosManager takePhotosManager;
    /**
     * Returned to the caller under "intend_data" by checkPermissions, but only when it is
     * non-empty.
     */
    private String selectedPath;
    /**
     * Both this and avatarHeight are set to the screen width in initData, which makes the preview
     * square.
     */
    private int avatarWidth;
    private int avatarHeight;

    @Override
    protected void preInit() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar;
    }



    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
    }

    /**
     * Ends the activity. When selectedPath is non-empty it first sets RESULT_OK with that path
     * under "intend_data"; otherwise it finishes without calling setResult, so the caller gets the
     * default cancelled result.
     */
    private void checkPermissions() {
        if (!TextUtils.isEmpty(selectedPath)) {
            Intent data = new Intent();
            data.putExtra("intend_data", selectedPath);
            setResult(RESULT_OK, data);
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

        // The cast assumes avatarImg sits directly in a LinearLayout; the params object is then
        // changed in place rather than replaced.
        LinearLayout.LayoutParams avatarLayoutParams = (LinearLayout.LayoutParams) avatarImg.getLayoutParams();
        // Height also uses screenWidth, so a 1080-pixel-wide screen gives a 1080 x 1080 preview.
        avatarWidth = AppInfo.getInstance().screenWidth;
        avatarHeight = AppInfo.getInstance().screenWidth;
        topBarTitleTv.setTextColor(getResources().getColor(R.color.black));
        avatarLayoutParams.height = avatarHeight;
        avatarLayoutParams.width = avatarWidth;
        // Same extra key that startForResult writes and checkPermissions writes back.
        avatarPath = getIntent().getStringExtra("intend_data");
        if (!TextUtils.isEmpty(avatarPath)) {

            // An empty path skips loading and leaves the layout's own image in place; otherwise
            // default_avatar shows while the path loads.
            GlideUtils.loadIfNotEmptyWithPlaceholder(avatarPath, avatarImg, R.mipmap.default_avatar);

        }
        // The manager gets the handler so its upload outcome can reach onMessage. It must exist
        // before any click on the camera or gallery rows.
        takePhotosManager = new TakePhotosManager(this, handler);
    }

    @Override
    protected void releaseResources() {
    }



    /**
     * The back arrow returns the result through checkPermissions. The camera and gallery rows
     * start the two capture flows, whose outcomes come back in onActivityResult.
     */
    @OnClick({R.id.top_bar_backImg, R.id.cameraLayout, R.id.galleryLayout})
    public void OnclickListener(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.top_bar_backImg:
                checkPermissions();
                break;
            case R.id.cameraLayout:
                takePhotosManager.takePhotoEvent(null);
                break;
            case R.id.galleryLayout:
                takePhotosManager.openGalleryEvent(null);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the preview unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // photo taken with the camera
                case 100:
                    // The camera photo's path is built from the manager's folder and file name
                    // (folder /x and name a.jpg give /x/a.jpg) and then sent to cropping.
                    String imageName = takePhotosManager.getLocalImageName();
                    String Path = takePhotosManager.getImagePath();
                    String filePath = Path + "/" + imageName;
                    takePhotosManager.startImageZoom(filePath);
                    break;
                // image picked from the gallery
                case 200:
                    // A gallery pick supplies a content URI in data, which goes straight to the
                    // crop step.
                    takePhotosManager.startImageZoom(data.getData());
                    break;
                // cropped image ready for upload
                case 301:
                    // The crop step returns the cropped file's path under "crop_image". That file
                    // is decoded and shown as the preview, then handed to the manager for upload.
                    String crop = data.getStringExtra("crop_image");
                    Bitmap bitmap = BitmapFactory.decodeFile(crop);
                    avatarImg.setImageBitmap(bitmap);
                    Logger.logVerbose("upload", "path:" + crop);
                    takePhotosManager.getClipImageUpload(crop);
                    // The loading dialog stays up until onMessage receives an upload error or a
                    // server reply (104 or 101), each of which dismisses it.
                    DialogUtils.showLoading(this, true);
                    String localImageName = takePhotosManager.getLocalImageName();
                    String imagePath = takePhotosManager.getImagePath();
                    // The uncropped camera file in the manager's folder is removed once the
                    // cropped copy exists. After a gallery pick that file may not exist, hence the
                    // check.
                    File file = new File(imagePath, localImageName);
                    if (file.exists()) {
                        file.delete();
                    }

                    break;

                default:
                    break;
            }

        }

    }


    /**
     * Opens this screen from a fragment with the current avatar path. The result comes back to
     * that fragment under request code what, with any chosen path in "intend_data".
     */
    public static void startForResult(Fragment fragment, String path, int what) {
        Intent intent = new Intent(fragment.getActivity(), AvatarActivity.class);
        intent.putExtra("intend_data", path);
        fragment.startActivityForResult(intent, what);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then checkPermissions applies the same result
        // logic as the back arrow.
        super.onBackPressed();
        checkPermissions();
    }


    /**
     * 通知服务器更新头像
     */
    private void initExtra() {
        // Sends the manager's remote path to the server. The reply is forwarded as message 101
        // with the raw response text, or as 104 with the network-error string. Forwarding is
        // skipped when the handler is null.
        UserApi.getInstance().updatePortrait(takePhotosManager.getAliyunPath(), new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> headers) {
                if (handler != null) {
                    handler.obtainMessage(104, getString(R.string.request_net_err)).sendToTarget();
                }
            }

            @Override
            public void onSuccess(String responseInfo) {

                if (handler != null) {
                    handler.obtainMessage(101, responseInfo).sendToTarget();
                }
            }
        });

    }


    @Override
    public void onMessage(Message msg) {
        // Drives the upload chain. TakePhotosManager's success code starts the server update and
        // its error code ends the chain; 101 and 104 carry the server reply produced by initExtra.
        switch (msg.what) {
            // image uploaded
            case TakePhotosManager.MESSAGE_UPDATE_AVATAR:
                initExtra();
                break;
            // The image upload itself failed, so no server update is sent.
            case TakePhotosManager.MESSAGE_UPDATE_ERR:
                DialogUtils.dismissLoading();
                showShortToast("Upload failed");
                break;

            case 104:
                DialogUtils.dismissLoading();
                showShortToast((String) msg.obj);

                break;
            case 101:
                DialogUtils.dismissLoading();
                LogUtils.logDebug("abc", (String) msg.obj);
                // The parsed result code decides the outcome. Code 35 shows an under-review dialog
                // and keeps the screen open, 0 means the portrait was accepted, and any other code
                // shows the server's message; a reply that cannot be parsed gives the
                // network-error toast.
                BaseResult baseResult = JsonUtils.fromJson3((String) msg.obj, BaseResult.class);
                if (baseResult != null) {
                    if (baseResult.getResult() == 35) {
                        DialogUtils.showMessage(this, R.string.under_review_tips);
                    } else if (baseResult.getResult() == 0) {
                        // The same remote path is stored on the app-wide broadcaster and sent in a
                        // YLEvent built with 2. The screen then closes without setting a result.
                        MyApplication.getBroadcaster().setPortrait(takePhotosManager.getAliyunPath());
                        YLEvent event = new YLEvent(2);
                        event.setObject(takePhotosManager.getAliyunPath());
                        EventBusUtil.postEvent(event);
                        finish();
                    } else {
                        showShortToast(baseResult.getMessage());
                    }
                } else {
                    showShortToast(getString(R.string.request_net_err));
                }
                break;
            default:
                break;

        }
    }


}
