/*
 * Runs the in-app update flow: checkUpdate requests the server's version record, CheckVersionAsync
 * parses it on the main thread and compares its version number with the installed version code,
 * and a newer version opens one of two dialogs. When the download URL ends in .apk, the download
 * dialog starts downloadApkThread, which streams the file into CommonUtils.baseDir and reports to
 * mHandler. The handler's DOWNLOAD_FINISH case checks the package name and signatures before
 * handing the file to the system installer. Any other URL is opened in the store app when it
 * carries a details?id= part and an activity resolves, or else as a plain link. The fields
 * downUrl, title, progress and cancelUpdate carry state between these steps, so the version check
 * must set downUrl before either dialog's button runs.
 */
package com.weltatra.yizhiliao.model;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.google.gson.reflect.TypeToken;
import com.live.toyal.R;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.entity.UpdateEntity;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.CommonParseModel;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 升级管理类
 */

public class MyofferUpdateManager {
    /**
     * 是否取消下载
     */
    private volatile boolean cancelUpdate = false;
    /**
     * Message codes for mHandler: the download thread posts DOWNLOAD after every read to refresh
     * the bar, DOWNLOAD_FINISH when the stream ends, and DISMISS_DIALOG once run() leaves its try
     * block.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DISMISS_DIALOG = 3;

    private static final String MYOFFER = "myoffer";
    private static final String GOOGLE_APPID_KEY = "details?id=";

    /**
     * 不同渠道更新
     */
    private boolean differentMarketUpdate = true;

    private static final String MARKET_360 = "m360";
    private static final String MARKET_BAIDU = "baidu";
    private static final String MARKET_YINGYONGBAO = "yingyongbao";
    private Context mContext;

    /**
     * 下载进度条
     */
    private ProgressDialog Updateprogressd;
    /**
     * 下载文件路径
     */
    private String apkPath;
    /**
     * File name for the download; init() joins it to CommonUtils.baseDir to form apkPath, and the
     * thread writes to the same directory and name, so installApk finds the file the thread wrote.
     */
    private String apkName = "TOYA.apk";
    /**
     * Title of the progress dialog; the constructor sets it from download_wait, and a
     * newer-version result replaces it with menunggu_unduhan before any dialog opens.
     */
    private String title;
    private String downUrl;
    /**
     * Percentage written by the download thread before each DOWNLOAD message and read by mHandler
     * when that message is handled.
     */
    private int progress;
    /**
     * When true, a version check that finds no newer version shows the new_version toast; when
     * false that case stays silent.
     */
    private boolean showResultToast;

    private CheckVersionAsync checkVersionAsync;

    /**
     * Reads the default progress title and fixes apkPath; no network work starts until checkUpdate
     * is called.
     */
    public MyofferUpdateManager(Context context, boolean showResultToast) {
        mContext = context;
        this.showResultToast = showResultToast;
        title = context.getResources().getString(R.string.download_wait);
        init();
    }

    // 设置progressbar的handler
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler is bound to the looper of the thread that built this object,
            // so dialog and installer calls made here run there and not on the download thread.
            switch (msg.what) {
                case DOWNLOAD:
                    // Updateprogressd is created by showDownloadDialog before the thread starts,
                    // so a DOWNLOAD message only arrives once it exists.
                    Updateprogressd.setProgress(progress);
                    break;
                case DOWNLOAD_FINISH:
                    // Install runs before the dialog is dismissed, because the thread posts
                    // DOWNLOAD_FINISH inside its loop and DISMISS_DIALOG only afterwards, and
                    // messages are handled in posting order.
                    installApk();
                    break;
                case DISMISS_DIALOG:
                    if (Updateprogressd != null) {
                        Updateprogressd.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Starts a new thread on each call; cancelUpdate must be cleared beforehand, as
     * showDownloadDialog does, or an earlier cancel would end the loop after its first chunk.
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * Closes c and logs any IOException instead of throwing, so the download thread's finally
     * block can still close the second stream when the first close fails; null is ignored.
     */
    private void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Installed version code used as the baseline; the server version must be strictly greater to
     * trigger an update.
     */
    private int getVersion() {
        return AppInfo.getInstance().getVersionCode();
    }

    /**
     * This path must name the same file the download thread writes, because installApk looks only
     * here.
     */
    private void init() {
        apkPath = CommonUtils.baseDir + "/" + apkName;

    }

    /**
     * 下载apk的线程
     *
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // Downloads only when external storage reports MEDIA_MOUNTED; otherwise nothing is
                // written, no DOWNLOAD_FINISH is posted, and only the dismissal after the try
                // runs.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(downUrl);
                    conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // Length from the response header feeds the percentage, e.g. 51200 bytes read
                    // of 102400 gives (int)(0.5 * 100) = 50.
                    int length = conn.getContentLength();
                    String contentType = conn.getContentType();
                    is = conn.getInputStream();

                    // mkdir creates only the last level of the path, so this works only when the
                    // parent of baseDir already exists.
                    File file = new File(CommonUtils.baseDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File ApkFile = new File(CommonUtils.baseDir, apkName);
                    // Opening the stream truncates any earlier file with this name, so each run
                    // starts from an empty file.
                    fos = new FileOutputStream(ApkFile);

                    int count = 0;
                    byte buf[] = new byte[1024];
                    // Reads up to 1024 bytes per pass, and a DOWNLOAD message follows every read,
                    // including the final one.
                    do {
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);

                        mHandler.sendEmptyMessage(DOWNLOAD);
                        // read returns -1 at end of stream, the normal end that posts
                        // DOWNLOAD_FINISH; a cancel leaves through the while test instead, so that
                        // path never posts DOWNLOAD_FINISH.
                        if (numread <= 0) {
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                }

            } catch (MalformedURLException e) {
                // A malformed downUrl shows the download_link_error toast, while other I/O
                // failures are only logged; both then fall through to the dialog dismissal.
                e.printStackTrace();
                CommonUtils.showToast(
                        mContext,
                        mContext.getResources().getText(R.string.download_link_error) + "");
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Covers the exception paths that skip the closes inside the try; disconnect
                // releases the connection in each case.
                closeQuietly(fos);
                closeQuietly(is);
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Posted on the success, cancel, caught-failure and unmounted-storage paths, so the
            // progress dialog closes on each of them.
            mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }


    /**
     * 安装配apk
     */
    private void installApk() {
        // Does nothing if the file is absent and deletes it without installing when
        // isSignedLikeThisApp rejects it, so only a file matching this app's package and
        // signatures reaches the installer.
        File apkfile = new File(apkPath);
        if (!apkfile.exists()) {
            return;
        }
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = "com.live.toyal.fileprovider";
            uri = FileProvider.getUriForFile(mContext, authority, apkfile);
        } else {
            uri = Uri.fromFile(apkfile);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(i);
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        // Reads the archive's package name and signatures without installing it; a null result, no
        // signatures or a different package name rejects it at once.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            // Compares the installed app's signatures with the archive's as sets, so order does
            // not matter but each certificate must appear in both, e.g. {A} against {A,B} fails.
            PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return own.signatures != null
                    && new HashSet<>(Arrays.asList(own.signatures)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * 显示下载进度对话框
     */
    private void showDownloadDialog() {
        // 构造软件下载对话框
        Updateprogressd = new ProgressDialog(mContext);
        // 给下载对话框设置属性
        Updateprogressd.setMax(100);
        // Back cancels the dialog, and the cancel listener then stops the download loop; touches
        // outside the dialog do not cancel it.
        Updateprogressd.setCancelable(true);
        Updateprogressd.setCanceledOnTouchOutside(false);// 设置点击对话框以外的部分不会消失
        Updateprogressd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelUpdate = true;
            }
        });
        Updateprogressd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        Updateprogressd.setTitle(title);
        Updateprogressd.show();
        // 下载文件
        cancelUpdate = false;
        // The flag is cleared just before the thread starts, so a cancel from an earlier dialog
        // does not end this download.
        downloadApk();
    }

    /**
     * 显示更新对话框
     */
    private void showUpDateDialog(String content, boolean isForce) {
        // A forced update gets no negative button and is not cancelable with back, so only the
        // update button remains; the empty negative handler just lets that button close the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.version_title)
                .setMessage(content)
                .setPositiveButton(R.string.update,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                showDownloadDialog();
                            }
                        });
        // 如果是强制更新就不让取消了
        if (isForce) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        builder.show();
    }

    /**
     * 显示网页下载对于dialog
     */
    private void showWebViewDialog(String content, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.version_title)
                .setMessage(content)
                .setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(downUrl.contains(GOOGLE_APPID_KEY)){
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://"+ downUrl.substring(downUrl.indexOf(GOOGLE_APPID_KEY))));
                            intent.setPackage("com.android.vending");
                            ComponentName componentName = intent.resolveActivity(mContext.getPackageManager());
                            if (componentName != null) {
                                mContext.startActivity(intent);
                                return;
                            }
                        }
                        // Fallback for URLs without the marker, or when no store app handles the
                        // intent: a plain VIEW intent on downUrl.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(downUrl);
                        intent.setData(content_url);
                        mContext.startActivity(intent);
                    }
                });
        // 如果是强制更新就不让取消了
        if (isForce) {
            builder.setCancelable(false);
        } else {
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancle,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
        }
        builder.show();
    }

    /**
     * Only onSuccess is overridden; the response string is handed to a new CheckVersionAsync, so
     * parsing and dialogs happen in its onPostExecute.
     */
    public void checkUpdate() {
        UserApi.getInstance().get(ApiUrls.appVersionUrl(), null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.logDebug("response", response);
                checkVersionAsync = new CheckVersionAsync();
                checkVersionAsync.execute(response);
            }
        });
    }

    /**
     * doInBackground only passes the response through; the work is in onPostExecute, which
     * AsyncTask runs on the main thread, where the dialogs can be shown.
     */
    class CheckVersionAsync extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return params[0];
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            CommonParseModel<UpdateEntity> commonParseModel = JsonUtils.fromJson2(result, new TypeToken<CommonParseModel<UpdateEntity>>() {
            }.getType());
            // A null parse or any result other than 0 is ignored, with no dialog and no toast.
            if (commonParseModel != null && commonParseModel.getResult() == 0) {
                // Strictly newer only: server version 12 against installed 12 takes the else
                // branch.
                if (commonParseModel.getData().getVersion() > getVersion()) {
                    LogUtils.logDebug("response", "升级");
                    ConfigPreferences.getInstance().putBoolean("veCOPY_VIDEO_ENABLErsion_update", true);
                    String content = commonParseModel.getData().getSummary();
                    downUrl = commonParseModel.getData().getUrl();
                    title = mContext.getString(R.string.menunggu_unduhan);
                    if (downUrl.substring(downUrl.lastIndexOf(".")).toLowerCase()
                            .equals(".apk")) {
                        LogUtils.logDebug("response", "升级1");
                        showUpDateDialog(content, commonParseModel.getData().isForce());
                    } else {
                        LogUtils.logDebug("response", "升级2");
                        showWebViewDialog(content, commonParseModel.getData().isForce());
                    }
                } else {
                    // Clears the same preference flag that the newer-version branch sets.
                    ConfigPreferences.getInstance().putBoolean("veCOPY_VIDEO_ENABLErsion_update", false);
                    if (showResultToast) {
                        CommonUtils.showToast(
                                mContext,
                                mContext.getResources().getText(
                                        R.string.new_version) + "");
                    }
                }
            }
        }
    }

}
