/*
 * Base for HTTP clients. Subclasses implement form/GET requests and JSON posts, and may override
 * media upload, which does nothing here. The shared helpers build GET URLs by appending a query
 * string, and write debug text to Android's error log only while loggingEnabled is true.
 */
package com.weltatra.web;

import android.util.Log;

import com.weltatra.web.callback.RequestCallback;
import com.weltatra.web.progress.ProgressRequestBody;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseHttpRequest {
    protected final String tag=BaseHttpRequest.class.getName();
    /**
     * False by default, so log() prints nothing until a subclass or caller sets it.
     */
    protected   boolean loggingEnabled = false;

    abstract public void sendRequest(int method, String url, Map<String, String> params, Map<String,String> headParams, final RequestCallback callback);

    abstract public void postJson(String url, String serializeJson, final Map<String, String> headerParams, final RequestCallback callback);

    public void uploadMedia(String url, String filePath, int mediaType, final HashMap<String, String> headParams, ProgressRequestBody.ProgressListener processListener, final RequestCallback callback){

    }

    protected String buildUrl(int method,String url, Map<String, String> params) {
        // method 0 is GET: the parameters go into the query string
        if (method == 0 && params != null) {
            final String query = buildQuery(params);
            url += "?" + query;
        }
        log(tag, url);
        return url;
    }

    /**
     * Writes each entry as key=value followed by & and then drops the last character. For example,
     * {a=1, b=2} gives a=1&b=2 in the map's iteration order. Keys and values are appended as
     * given.
     */
    private String buildQuery(Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }

        final StringBuilder query = new StringBuilder();
        for(Map.Entry<String,String> entry : params.entrySet())
        {
           query.append(entry.getKey());
           query.append('=');
           query.append(entry.getValue());
           query.append('&');
        }
        String s = query.toString();
        log(tag, s);
        // 删掉最后一个多余的 最后一个 &
        return s.substring(0, s.length() - 1);
    }

    /**
     * Writes at Android's error level whatever the message, but only while loggingEnabled is true.
     */
    protected void log(final String tag, final String message) {
        if (loggingEnabled) {
            Log.e(tag, message);
        }
    }

}
