/*
 * Lets the user crop the picture named by the "path" extra and returns the crop as a file path.
 * initViews decodes a sampled bitmap, rotates it by its EXIF orientation and gives it to
 * ClipImageLayout. Tapping save clips the framed area, and CropSaveTask writes it in the
 * background. On success the activity sets RESULT_OK with the "crop_image" extra, then finishes.
 * Both bitmaps live in fields so releaseResources can recycle them. Pressing back or tapping the
 * back image recycles the source bitmap and finishes.
 */
package com.weltatra.yizhiliao.clip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.BaseActivity;
import com.weltatra.yizhiliao.dialog.ProgressDialogHelper;
import com.weltatra.yizhiliao.utils.BitmapUtil;
import com.weltatra.yizhiliao.utils.CommonUtils;

import java.io.IOException;

public class ClipImageActivity extends BaseActivity {

    @BindView(R.id.top_bar_titleTv)
    TextView topBarTitleTv;
    @BindView(R.id.top_bar_backImg)
    ImageView topBarBackImg;
    @BindView(R.id.top_bar_rightTv)
    TextView topBarRightTv;
    @BindView(R.id.clipImageLayout)
    ClipImageLayout mClipImageLayout;

    private ProgressDialogHelper cropDialog;
    /**
     * Every crop overwrites this same file under CommonUtils.avatarDir, so a caller should read it
     * before starting another crop.
     */
    private String cropPath = CommonUtils.avatarDir+"/crop.jpeg";
    /**
     * Holds the decoded input. It is recycled on back, on the back image and in releaseResources.
     */
    private Bitmap sourceBitmap;
    /**
     * Only assigned when rotation succeeds, so it stays null for unrotated images or after an
     * OutOfMemoryError.
     */
    private Bitmap rotatedBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.crop_image_layout;
    }

    /**
     * Maps the EXIF Orientation tag to a clockwise angle: 3 gives 180, 6 gives 90 and 8 gives 270.
     * Any other value, a missing tag (default 1) or an IOException while reading yields 0.
     */
    private int readRotation(String path) {
        int degree = 0;

        try {
            ExifInterface e = new ExifInterface(path);
            int orientation = e.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return degree;
    }

    @Override
    protected void preInit() {
    }

    /**
     * Recycles the source bitmap and finishes. rotatedBitmap is left for releaseResources.
     */
    private void checkPermissions() {
        if (null != sourceBitmap) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        finish();
    }

    @Override
    protected void releaseResources() {
        if (null != sourceBitmap) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (null != rotatedBitmap) {
            rotatedBitmap.recycle();
            rotatedBitmap = null;
        }
    }

    @Override
    protected void initViews() {
        topBarRightTv.setVisibility(View.VISIBLE);
        topBarRightTv.setText(getResources().getString(R.string.save));
        // Looks the layout up again by the same id the binding uses.
        mClipImageLayout = findViewById(R.id.clipImageLayout);
        String path = getIntent().getStringExtra("path");
        int rotation = readRotation(path);
        // A null result means the file could not be decoded, so the activity finishes and shows a
        // read-error toast.
        sourceBitmap = BitmapUtil.decodeSampled(path);
        if (null != sourceBitmap) {
            if (rotation == 0) {
                mClipImageLayout.setImageBitmap(sourceBitmap);
            } else {
                //如果图片需要旋转，那么就将图片旋转过来
                mClipImageLayout.setImageBitmap(rotateBitmap(rotation, sourceBitmap));
            }
        } else {
            ClipImageActivity.this.finish();
            showShortToast(getResources().getString(R.string.read_file_wrong));
        }

    }

    @Override
    public void onBackPressed() {
        // Lets the base class handle back first, then recycles the source bitmap through
        // checkPermissions.
        super.onBackPressed();
        checkPermissions();
    }

    @Override
    protected void initData() {
    }

    @OnClick({R.id.top_bar_rightTv,R.id.top_bar_backImg})
    public void onClick(View view) {
        if (view.getId() == R.id.top_bar_rightTv) {
            // The dialog is created lazily and set to null in onPostExecute, so each save builds a
            // fresh one.
            if (null == cropDialog) {
                cropDialog = new ProgressDialogHelper(this);
                cropDialog.build(null, false, false);
            }
            cropDialog.show();
            // Clipping runs on the UI thread. Only compressing and writing move to the background
            // task.
            Bitmap mBitmap = mClipImageLayout.getClippedBitmap();
            // The string argument is ignored by doInBackground.
            new CropSaveTask(this, mBitmap).execute("");
        } else if (view.getId() == R.id.top_bar_backImg) {
            checkPermissions();
        }

    }

    /**
     * The caller passes a readable image path. The cropped file's path comes back in
     * onActivityResult under "crop_image" with the given request code.
     */
    public static void startForResult(Activity mContext, String path, int code) {
        Intent intent = new Intent(mContext, ClipImageActivity.class);
        intent.putExtra("path", path);
        mContext.startActivityForResult(intent, code);
    }

    /**
     * Fragment variant, so the result is delivered to the fragment's onActivityResult with the
     * same request code.
     */
    public static void startFromFragment(Fragment fragment, String path, int code) {
        Intent intent = new Intent(fragment.getActivity(), ClipImageActivity.class);
        intent.putExtra("path", path);
        fragment.startActivityForResult(intent, code);
    }

    /**
     * An inner, non-static task, so it can read cropDialog and cropPath and set the activity's
     * result.
     */
    class CropSaveTask extends AsyncTask<String, Integer, Boolean> {

        private Bitmap bitmap;

        private CropSaveTask(Context context, Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            try {
                // Saves the clipped bitmap to cropPath. Any exception becomes a null result.
                return BitmapUtil.saveCompressed(bitmap, cropPath, 160);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (null != cropDialog) {
                cropDialog.dismiss();
                cropDialog=null;
            }

            // Boolean.TRUE.equals treats both false and the null from an exception as failure.
            // Only success sets RESULT_OK, but the activity finishes in both cases.
            if (Boolean.TRUE.equals(result)) {
                Intent intent = new Intent();
                intent.putExtra("crop_image", cropPath);
                setResult(RESULT_OK,intent);
                finish();
            } else {
                showShortToast("Failed to save the picture. Please try again");
                finish();
            }
        }

    }

    /**
     * Rotates clockwise by rotate degrees. On OutOfMemoryError it returns the unrotated
     * bitmap.
     */
    private Bitmap rotateBitmap(int rotate, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotate);
        try {
        // Keeping the rotated copy in a field lets releaseResources recycle it later. For example,
        // a 3000x4000 photo with orientation 6 becomes 4000x3000 after the 90-degree turn.
        rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, false);
        }catch (OutOfMemoryError error){
            // On this path rotatedBitmap keeps whatever value it held before.
            return bitmap;
        }
        return rotatedBitmap;
    }
}
