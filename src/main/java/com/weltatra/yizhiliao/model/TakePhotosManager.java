/*
 * Launches the system camera, video recorder or gallery picker through startActivityForResult,
 * from either the activity or a fragment, and uploads a chosen local image with FileUploader. The
 * caller's onActivityResult must match the request codes declared here, then pass gallery URIs to
 * startImageZoom for cropping and the cropped path to UploadImageAvatar. FileUploader reports to
 * the private ownHandler, which relays progress, success and failure to the handler given to the
 * constructor. outImageName is set when the camera starts and read back later through
 * getLocalImageName; cropPicPath is set by UploadImageAvatar and read again by AliyunKeyAsync.
 */
package com.weltatra.yizhiliao.model;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.weltatra.web.Logger;
import com.weltatra.yizhiliao.upload.FileUploader;
import com.weltatra.yizhiliao.clip.ClipImageActivity;
import com.weltatra.yizhiliao.entity.AliyunKey;
import com.weltatra.yizhiliao.result.StorageResult;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TakePhotosManager {

	public static final String SEND_IMAGE_KEY = "sendimg.png";

	/**
	 * Request codes for startActivityForResult; the caller's onActivityResult uses them to tell
	 * camera, video, gallery and crop results apart.
	 */
	public static final int CAMERA_REQUEST_CODE = 100;
	public static final int VIDEO_REQUEST_CODE = 101;
	public static final int GALLERY_REQUEST_CODE = 200;
	public static final int RESULT_REQUEST_CODE = 301;
	/**
	 * what values of the messages sent to the caller's handler; upload progress is relayed with
	 * what 1 instead.
	 */
	public static final int MESSAGE_UPDATE_AVATAR = 400;
	public static final int MESSAGE_UPDATE_ERR = 40001;

	private Activity mContext;
	/**
	 * Local file to upload, kept so AliyunKeyAsync can upload the same file after its key arrives.
	 */
	private String cropPicPath;
	private FileUploader manager;
	private Handler myHandler;
	private String strImageName = "avatar.png";// 头像文件名称
	private String strVideoName = "mine.mp4";// 视频文件名称
	private String strImagePath = CommonUtils.avatarDir;
	/**
	 * Empty until takePhotoEvent runs; the millisecond prefix gives each capture its own file
	 * name.
	 */
	private String outImageName = "";
	private String strVideoPath = CommonUtils.videoDir;
	private String aliyunHost;
	private String aliyunPath;
	/**
	 * Created without a Looper, so it is bound to the thread that builds this manager; myHandler
	 * must be non-null before any upload reports back.
	 */
	@SuppressLint("HandlerLeak")
	private Handler ownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: // 上传进度
				Logger.logVerbose("upload", "takephotosmanager----progress" + msg.arg1);
				// Copies the progress value in arg1 onto a fresh message for the caller.
				Message mes = myHandler.obtainMessage(1);
				mes.arg1 = msg.arg1;
				mes.sendToTarget();
				break;
			case 1200: // 上传成功
				Bundle bundle = msg.getData();
				Message msg1 = myHandler.obtainMessage(TakePhotosManager.MESSAGE_UPDATE_AVATAR);
				Bundle data = new Bundle();
				LogUtils.logDebug("takePhoto", "上传图片成功 localpath" + bundle.getString("picpath"));
				LogUtils.logDebug("takePhoto", "上传图片成功 ALIYUN_PATH_KEY" + bundle.getString("aliyunpath"));
				data.putString("picpath", bundle.getString("picpath"));
				data.putString("aliyunpath", bundle.getString("aliyunpath"));
				// Keeps the server-side path so getAliyunPath returns the last successful upload.
				aliyunPath = bundle.getString("aliyunpath");
				msg1.setData(data);
				msg1.sendToTarget();
				break;
			case 4: // 上传失败
				Message msg0 = myHandler.obtainMessage(TakePhotosManager.MESSAGE_UPDATE_ERR);
				// The uploader's error Bundle is passed on unchanged.
				msg0.setData(msg.getData());
				msg0.sendToTarget();
				break;
			}
		}
	};

	private static final String TAG = "upload";

	public TakePhotosManager(Activity mContext, Handler handler) {
		this.mContext = mContext;
		this.myHandler = handler;
	}

	/**
	 * Reads the MediaStore DATA column from the first row the content resolver returns for this
	 * URI.
	 */
	private String getFilePathByUri(Uri fileUri) {
		Cursor cursor = mContext.getContentResolver().query(fileUri, null, null, null, null);
		cursor.moveToFirst();
		String filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		cursor.close();
		return filePath;
	}

	/**
	 * 上传文件的参数，JSON编码格式 private :是否私有
	 */
	private String getPostFileKeyParams() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("private", false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}

	public void takePhotoEvent(Fragment fragment) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			if(Build.VERSION.SDK_INT>=24)
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// 指定调用相机拍照后照片的存储路径;
			outImageName = new Date().getTime() + "_" + strImageName;
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Build.VERSION.SDK_INT>=24?FileProvider.getUriForFile(mContext,"com.live.toyal.fileprovider",new File(strImagePath, outImageName)):Uri.fromFile(new File(strImagePath, outImageName)));
			// A null fragment sends the result to the activity's onActivityResult; otherwise it
			// goes to the fragment's.
			if (fragment == null) {
				mContext.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			} else {
				fragment.startActivityForResult(intent, CAMERA_REQUEST_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void takeVideoEvent(Fragment fragment) {
		try {
			Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			if(Build.VERSION.SDK_INT>=24)
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT,20) ;  //限制录制的时间长度,这里是20秒
            // 100L*1024*1024 is 104857600 bytes; the long literal keeps the extra a long.
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 100L*1024*1024) ;    //限制大小为100MB
            intent.putExtra(MediaStore.EXTRA_FULL_SCREEN, true) ;
            //下面这句指定调用相机拍摄完成之后返回当前的程序
            intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true) ;
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
            		Build.VERSION.SDK_INT>=24?FileProvider.getUriForFile(mContext,"com.live.toyal.fileprovider",new File(strVideoPath, strVideoName)):Uri.fromFile(new File(strVideoPath, strVideoName)));
            // In MediaStore, quality 1 asks for high quality and 0 for low.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            
			if (fragment == null) {
				mContext.startActivityForResult(intent, VIDEO_REQUEST_CODE);
			} else {
				fragment.startActivityForResult(intent, VIDEO_REQUEST_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openGalleryEvent(Fragment fragment) {
		try {
			// The picker returns a content URI in the result data, which startImageZoom(Uri)
			// resolves to a file path.
			Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
			// 设置文件类型
			intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			if (fragment == null) {
				mContext.startActivityForResult(intentFromGallery, GALLERY_REQUEST_CODE);
			} else {
				fragment.startActivityForResult(intentFromGallery, GALLERY_REQUEST_CODE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getClipImageUpload(String path) {
		UploadImageAvatar(path);
	}

	/**
	 * Any exception from resolving the path is caught and printed, so no crop screen opens.
	 */
	public void startImageZoom(Uri uri) {
		try {
			ClipImageActivity.startForResult(mContext, getFilePath(uri), TakePhotosManager.RESULT_REQUEST_CODE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void startImageZoom(String path) {
		ClipImageActivity.startForResult(mContext, path, TakePhotosManager.RESULT_REQUEST_CODE);
	}
	public void startImageZoom(String path,Fragment fragment) {
		ClipImageActivity.startFromFragment(fragment, path, TakePhotosManager.RESULT_REQUEST_CODE);
	}

	/**
	 * Builds a new uploader for each call, with its progress display on; the result arrives
	 * through ownHandler.
	 */
	public void UploadImageAvatar(String saveAvatarPath) {
		this.cropPicPath = saveAvatarPath;
		manager = new FileUploader(ownHandler, mContext, 2);
		manager.setShowProgress(true);
		manager.uploadLocalFile(this.cropPicPath);
	}

	public String getFilePath(Uri selectedImage) {
		String urlpath = null;
		// file: URIs already hold the path; other schemes are looked up through the content
		// resolver.
		if (selectedImage.getScheme().equals("file")) {
			urlpath = selectedImage.getPath();
		} else {
			urlpath = getFilePathByUri(selectedImage);// 通过uri获得file路径
		}
		return urlpath;
	}

	public String getLocalImageName() {
		return outImageName;
	}

	public String getStrVideoName() {
		return strVideoName;
	}

	public String getImagePath() {
		return strImagePath;
	}

	/**
	 * The uploaded file's path as the server reported it (message 1200), for the portrait or
	 * gallery request; null before an upload succeeds.
	 */
	public String getAliyunPath() {
		return aliyunPath;
	}

	/**
	 * doInBackground returns its first argument unchanged; onPostExecute parses that string as a
	 * StorageResult on the main thread.
	 */
	class AliyunKeyAsync extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			String account = params[0];
			return account;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			StorageResult obj = JsonUtils.fromJson3(result, StorageResult.class);
			if (obj != null && obj.getResult() == 0) {
				LogUtils.logDebug("aliyun", "storage key received");
				String[] prefixes = new String[]{"http://", "https://"};// 把bucket拼到阿里云endpoint域名前面
				for (String prefix : prefixes) {
					if (obj.getData().getEndpoint().contains(prefix)) {
						aliyunHost = obj.getData().getEndpoint().replace(prefix, prefix + obj.getData().getBucket() + ".");
					}
				}
				LogUtils.logDebug("aliyun host", aliyunHost);
				// An expire of "-1" stops here: the host is set but nothing is uploaded.
				if (obj.getData().getExpire().equals("-1")) {
					return;
				}
				String date = CommonUtils.getCurrentDate();
				AliyunKey key = obj.getData();

				String uid = ConfigPreferences.getInstance().getUserString("my_userid");
				// For example, key path "p", date d and user u give
				// "p/media/d/u_<millis>_avatar.png".
				aliyunPath = key.getPath() + "/media/" +date +"/" +uid+ "_" + new Date().getTime() + "_" + strImageName;
				LogUtils.logDebug("takePhoto", "testObject  aliyunPath:" + aliyunPath);
				// Uploads without a progress display; on success the 1200 message overwrites
				// aliyunPath with the path the server reports.
				manager = new FileUploader(ownHandler, mContext, key, 2);
				manager.setShowProgress(false);
				manager.uploadFile(cropPicPath, aliyunPath);
			}
		}
	}

}
