/*
 * Base for the app's HTTP calls, wrapping an OkHttpRequest. Every public send method first
 * attaches a new WebHandler to the callback. It then builds a new header map, on each call, from
 * the stored key, app and device info and any attribution data. Finally it passes the URL,
 * parameters and headers to the request object.
 */
package com.weltatra.yizhiliao.net;

import android.text.TextUtils;
import android.util.Log;

import com.weltatra.web.BaseHttpRequest;
import com.weltatra.web.okhttp.OkHttpRequest;
import com.weltatra.web.progress.ProgressListener;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.web.WebHandler;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
    private BaseHttpRequest httpClient;

    public ApiClient() {
        this.httpClient = new OkHttpRequest();
    }

    private Map<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        String token = ConfigPreferences.getInstance().getUserString("apikey");
        // The in-memory CommonUtils.token wins when it is non-empty; otherwise the apikey saved in
        // user preferences is sent.
        headers.put("appkey", TextUtils.isEmpty(CommonUtils.token) ? token : CommonUtils.token);
        headers.put("user-Agent", AppInfo.getInstance().buildAppInfo());
        headers.put("user-Language", MyApplication.getInstance().getLanguageCode());
        headers.put("device-id", AppInfo.getInstance().getDeviceId());
        headers.put("device-id-ds", AppInfo.getInstance().getDeviceId());
        // Concatenating with an empty string turns the int version code into text, so 57 becomes
        // "57".
        headers.put("build-no", "" + AppInfo.getInstance().getVersionCode());
        headers.put("system", "-1");
        // every attribution entry is sent as an extra header
        if (MyApplication.conversionData != null && MyApplication.conversionData.keySet().size() > 0) {
            // Attribution entries are put after the fixed headers, so a key with the same name
            // overwrites the fixed value; a null value is sent as the text "null".
            for (String data : MyApplication.conversionData.keySet()) {
                headers.put(data, String.valueOf(MyApplication.conversionData.get(data)));
                Log.e("LOG_TAG", "attribute: " + data + " = " + MyApplication.conversionData.get(data));
            }
        }
        return headers;
    }

    public void post(String url, Map<String, String> map, HttpCallback httpCallback) {
        httpCallback.setWebHandler(new WebHandler());
        // post passes 1 and get passes 0 as the first sendRequest argument, and that is the only
        // difference between the two.
        this.httpClient.sendRequest(1, url, map, buildHeaders(), httpCallback);
    }

    public void get(String url, Map<String, String> map, HttpCallback httpCallback) {
        httpCallback.setWebHandler(new WebHandler());
        this.httpClient.sendRequest(0, url, map, buildHeaders(), httpCallback);
    }

    public void postJson(String url, String json, HttpCallback httpCallback) {
        httpCallback.setWebHandler(new WebHandler());
        this.httpClient.postJson(url, json, buildHeaders(), httpCallback);
    }

    public void uploadFile(String url, String uploadFilePath, String fileName, int fileType, ProgressListener progressListener, HttpCallback httpCallback) {
        httpCallback.setWebHandler(new WebHandler());
        Map<String, String> buildHeaders = buildHeaders();
        // File name and type are added as headers on top of the per-request map, not as form
        // parameters.
        buildHeaders.put("filename", fileName);
        buildHeaders.put("filetype", fileType + "");
        // The cast holds because buildHeaders always returns a HashMap.
        this.httpClient.uploadMedia(url, uploadFilePath, fileType, (HashMap<String, String>) buildHeaders, progressListener, httpCallback);
    }
}
