/*
 * Uploads one local file through UserApi.uploadFileToEndpoint and reports progress and the outcome
 * to the caller's resultHandler. Network callbacks post numbered messages to an internal handler
 * on the thread that built the FileUploader: 1 carries a percentage, 2 means success, 3 closes the
 * progress dialog and 4 means failure. These are relayed onward as what 1 (progress, only when
 * showProgress is true), 1200 (success, with picpath and aliyunpath) or 4 (failure, with picpath),
 * each with arg1 set to uploadType. The path returned by the server is kept for getAliyunPath.
 */
package com.weltatra.yizhiliao.upload;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.live.toyal.R;
import com.weltatra.web.Logger;
import com.weltatra.web.progress.ProgressListener;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.entity.AliyunKey;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.UploadResult;
import com.weltatra.yizhiliao.utils.JsonUtils;

import java.io.File;
import java.util.Map;

public class FileUploader {
    /**
     * Also decides whether progress messages are forwarded to resultHandler, not only which dialog
     * style is used.
     */
    private boolean showProgress = true;
    private Context context;
    /**
     * Receives the 1, 1200 and 4 messages. It is dereferenced whenever the internal handler relays
     * one, so it must not be null.
     */
    private Handler resultHandler; //服务器端的信息返回处理handler
    private String filePath;
    /**
     * Set from the filename argument by uploadFile, then replaced by the data field of the server
     * response on success.
     */
    private String aliyunPath;
    /**
     * Sent back as arg1 on progress-free success and failure messages, and mapped to the
     * endpoint's path type.
     */
    private int uploadType = 1;
    private AliyunKey aliyunKey;
    private ProgressDialog progressDialog;

    public FileUploader(Handler handler, Context context, AliyunKey aliyunKey, int uploadType) {
        this.aliyunKey = aliyunKey;
        this.context = context;
        this.resultHandler = handler;
        this.uploadType = uploadType;
        // Only this constructor prepares OSS credentials; the other leaves aliyunKey null.
        initOssClient();
    }

    public FileUploader(Handler handler, Context context, int uploadType) {
        this.context = context;
        this.resultHandler = handler;
        this.uploadType = uploadType;
    }

    /**
     * 阿里云上传之前需要先初始化相关参数
     */
    private void initOssClient() {
        // A null key skips all client setup.
        AliyunKey key = aliyunKey;
        if (key != null) {
            OSSStsTokenCredentialProvider credentialProvider;
            credentialProvider = new OSSStsTokenCredentialProvider(key.getKey(), key
                    .getSecret(), key.getToken());
            ClientConfiguration conf = new ClientConfiguration();
            conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
            conf.setSocketTimeout(15 * 1000); // Socket超时，15秒
            conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
            conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

            OSSLog.disableLog();
            //该OSSClient为OSS的主要访问类
            OSSClient oss = new OSSClient(context.getApplicationContext(), key.getEndpoint(), credentialProvider, conf);
        }
    }

    /**
     * 设置上传类型
     *
     * @param type
     */
    public void setUploadType(int type) {
        this.uploadType = type;
    }

    /**
     * 是否显示进度栏
     *
     * @param showbar
     */
    public void setShowProgress(boolean showbar) {
        showProgress = showbar;
    }

    /**
     * 直接上传path对应的文件
     *
     * @param filePath
     */
    public void uploadFile(String filePath, String filename) {
        // Uploads filePath. The filename argument only seeds aliyunPath; the name actually sent is
        // taken from filePath.
        this.aliyunPath = filename;
        this.filePath = filePath;
        uploadToServer(filePath);
    }


    /**
     * 上传本地的文件
     */
    public void uploadLocalFile(String filePath) {
        // Leaves aliyunPath unchanged until the server responds.
        this.filePath = filePath;
        uploadToServer(filePath);
    }

    /**
     * 开始上传
     *
     * @param path 文件本地路径
     */
    private void uploadToServer(String path) {
        //初始化上传的Dialog
        progressDialog = new ProgressDialog(context);
        // The dialog is rebuilt on every upload and set to null by message 3. It can be cancelled,
        // but not by touching outside it.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (showProgress) {
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(R.string.download_wait);
        } else {
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        // uploadType 2 selects path type 0; every other type selects 1.
        int targetPathType = uploadType == 2 ? 0 : 1;
        // Reads the filePath field, not the path parameter; both callers set them to the same
        // value first.
        String fileName = new File(filePath).getName();
        Logger.logVerbose("upload", "fileName:" + fileName);

        UserApi.getInstance().uploadFileToEndpoint(filePath,
                fileName,
                targetPathType,
                new ProgressListener() {
                    @Override
                    public void onProgress(long readBytes, long totalset, boolean done) {
                        Message msg = handler.obtainMessage(1);
                        // Float division keeps long division from truncating every partial value
                        // to 0. For example, 512 of 2048 gives 0.25, which becomes 25.
                        msg.arg1 = (int) ((readBytes * 1.0f / totalset) * 100);
                        msg.sendToTarget();
                    }
                }, new HttpCallback() {
                    @Override
                    public void onSuccess(String url) {
                        Logger.logVerbose("upload", "uploadFile success:" + url);
                        if (!TextUtils.isEmpty(url)) {
                            // The success body is parsed as UploadResult. A body that cannot be
                            // parsed is reported as failure (4), followed by closing the dialog
                            // (3).
                            UploadResult result = JsonUtils.fromJson3(url, UploadResult.class);
                            if (result == null) {
                                handler.sendEmptyMessage(4);
                                handler.sendEmptyMessage(3);
                                return;
                            }
                            // The server path replaces aliyunPath before message 2 is handled, so
                            // the success bundle carries it.
                            String tempPath = result.getData();
                            FileUploader.this.aliyunPath = tempPath;
                            if (handler != null) {
                                //发送消息更新上传文件的UI,将本地路径发回去
                                handler.obtainMessage(2, FileUploader.this.filePath).sendToTarget();
                            }
                            // Message 3 is queued after 2, so the result is relayed before the
                            // dialog closes.
                            if (handler != null) {
                                handler.sendEmptyMessage(3);
                            }
                        } else {
                            //返回为空，按上传失败处理
                            handler.sendEmptyMessage(4);
                            handler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onFailure(Map<String, ?> params) {
                        Logger.logVerbose("upload", "uploadFile web服务器超时或者返回错误" + params);
                        // Failure is relayed first and the dialog closed second, the same order as
                        // the empty-response path.
                        handler.sendEmptyMessage(4);
                        handler.sendEmptyMessage(3);
                    }
                });
    }

    /**
     * Built with no Looper argument, so it binds to the thread that constructs this object, which
     * must have a Looper. handleMessage then runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) { //更新上传进度
                int download = msg.arg1;
                Logger.logVerbose("upload", "mhandler download:" + download);
                // The dialog's progress is only set when the horizontal style was chosen, because
                // both depend on showProgress.
                if (progressDialog != null && showProgress) {
                    progressDialog.setProgress(download);
                }
                if (showProgress) {
                    Message resultMsg = resultHandler.obtainMessage(1);
                    resultMsg.arg1 = download;
                    resultMsg.sendToTarget();
                }
            } else if (msg.what == 2) { //上传成功
                // 1200 marks success to resultHandler, and arg1 tells it which upload type
                // finished.
                Message successMsg = resultHandler.obtainMessage(1200);
                successMsg.arg1 = uploadType;
                Bundle b = new Bundle();
                b.putString("picpath", (String) msg.obj);
                b.putString("aliyunpath", aliyunPath);
                successMsg.setData(b);
                successMsg.sendToTarget();
            } else if (msg.what == 3) { //关闭进度框
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                }
            } else if (msg.what == 4) { //上传失败
                Message failed = resultHandler.obtainMessage(4);
                failed.arg1 = uploadType;
                Bundle bundle = new Bundle();
                // The failure message carries the local filePath so the caller can tell which file
                // failed.
                bundle.putString("picpath", filePath);
                failed.setData(bundle);
                failed.sendToTarget();
            }
        }
    };

    /**
     * Returns the server path after a successful upload. Before that it holds the filename passed
     * to uploadFile, or null if only uploadLocalFile was used.
     */
    public String getAliyunPath() {
        return aliyunPath;
    }
}
