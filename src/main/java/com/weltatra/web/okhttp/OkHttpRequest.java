/*
 * Implements the base HTTP client with OkHttp. Each public call builds a fresh client, builds a
 * request, and enqueues it, so it returns before any network work finishes and the RequestCallback
 * runs later on an OkHttp thread. All three calls report results the same way. A 2xx response
 * passes the body text to onSuccess. A network IOException, or any other status, passes onFailure
 * a map whose key_call holds the Call and whose key_exception holds the error.
 */
package com.weltatra.web.okhttp;

import android.text.TextUtils;

import com.weltatra.web.BaseHttpRequest;
import com.weltatra.web.Logger;
import com.weltatra.web.callback.RequestCallback;
import com.weltatra.web.progress.ProgressBodyFactory;
import com.weltatra.web.progress.ProgressRequestBody;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpRequest extends BaseHttpRequest {
    /**
     * Content type of every postJson body.
     */
    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

    private static final MediaType MEDIA_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final HashMap<String, Call> mCallMap = new HashMap<String, Call>();


    /**
     * Method 0 sends a GET with params in the query string; any other value sends a POST with
     * params as a form body. Headers from headParams are added in both cases.
     */
    @Override
    public void sendRequest(int method, final String url, Map<String, String> params, Map<String,String> headParams, final RequestCallback callback) {
        // A null or empty URL returns at once, and the callback is never called.
        if (url == null || url.equals("")) {
            return;
        }
        // Used only by the GET branch; the POST branch tests headParams again itself.
        boolean hasHeays = headParams != null && headParams.size() > 0;
        OkHttpClient okHttpClient = createClient();
        Request request;
        this.log("xxd",url);
        if (method == 0) {
            String requestUrl = buildUrl(method,url, params);
            Request.Builder builder = new Request.Builder()
                    .url(requestUrl);

            if (hasHeays){
                for (String  key : headParams.keySet()) {
                    // addHeader appends rather than replaces, so two entries resolving to the same
                    // header name would both be sent.
                    builder.addHeader(key,headParams.get(key));
                    this.log("xxd","headParams:"+key+"|"+headParams.get(key));
                }
            }

            request = builder.build();
        } else {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            RequestBody formBody;

            if(params != null) {
                for(Map.Entry<String,String> entry : params.entrySet())
                {
                    // Entries with null values are left out of the form; for example, {a=1,
                    // b=null} posts only a=1.
                    if(entry.getValue()==null)
                        continue;
                    formBodyBuilder.add(entry.getKey(),entry.getValue());
                }
            }
            // With null or empty params, the POST still goes out with an empty form body.
            formBody=formBodyBuilder.build();
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url)
                    .post(formBody);

            if(headParams !=null&& headParams.size()>0){
                for(Map.Entry<String,String> entry : headParams.entrySet())
                {
                    requestBuilder.addHeader(entry.getKey(),entry.getValue());
                }
            }
             request = requestBuilder.build();
        }

            // enqueue returns immediately; both callback methods run later on a thread owned by
            // OkHttp, not the caller's.
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.logVerbose("xxd", "call exception:" + e.getLocalizedMessage());
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("key_call", call);
                    params.put("key_exception", e);
                    callback.onFailure(params);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // isSuccessful is true for status codes 200 through 299.
                    if (response.isSuccessful()) {
                        // string() reads the entire body into memory and closes it, so the
                        // response needs no separate close here.
                        String result = response.body().string();
                        callback.onSuccess(result);
                    } else {
                        Logger.logVerbose("xxd", "call exception:" + "1111");
                        // failOnStatus closes the unread response before reporting the failure.
                        failOnStatus(call, response, callback);
                    }
                }
            });


    }

    /**
     * Posts the JSON text as the request body and adds any headers; a null or empty URL returns
     * without calling the callback.
     */
    @Override
    public void postJson(final String url,String params, Map<String, String> headerParams, final RequestCallback callback) {
        Logger.logVerbose("xxd", "postRequest-------111:" + url);

        if (url == null || url.equals("")) {
            return;
        }
        Logger.logVerbose("xxd", "postRequest-------");
        noop();
        OkHttpClient client = createClient();
        // The text is encoded using the UTF-8 charset named in the media type.
        RequestBody body = RequestBody.create(MEDIA_TYPE_JSON, params);
        Logger.logVerbose("xxd","params:"+params);
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(body);
        if(headerParams !=null&&headerParams.size()>0){
            for (String  key : headerParams.keySet()) {
                requestBuilder.addHeader(key,headerParams.get(key));
                Logger.logVerbose("xxd","postRequest:key:"+key+",value:"+headerParams.get(key));
                // For URLs containing ad/statistics, each header is also logged a second time
                // under the xrefer tag.
                if (!TextUtils.isEmpty(url) && url.contains("ad/statistics")){
                    Logger.logVerbose("xrefer","header:key:"+key+",value:"+headerParams.get(key));
                }
            }
        }
        Logger.logVerbose("xrefer","postRequest--url:"+url);
        Request request = requestBuilder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logVerbose("xxd", "post json exception:url:" + url + e.getLocalizedMessage());
                HashMap<String, Object> params = new HashMap<>();
                params.put("key_call", call);
                params.put("key_exception", e);
                callback.onFailure(params);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.logVerbose("xxd", "response issuccess: url:"+url+"---" + response.isSuccessful());
                // 2xx responses call onSuccess. As in sendRequest, other statuses call
                // onFailure.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    callback.onSuccess(result);
                } else {
                    failOnStatus(call, response, callback);
                }
            }
        });
    }

    private void noop(){

    }

    /**
     * Handles a non-2xx response. The body is never read, so the response is closed here first.
     * onFailure then gets key_call and an IllegalAccessError whose message embeds the response's
     * toString output.
     */
    private static void failOnStatus(Call call, Response response, RequestCallback callback) {
        response.close();
        HashMap<String, Object> params = new HashMap<>();
        params.put("key_call", call);
        params.put("key_exception", new IllegalAccessError("http response error:"+response));
        callback.onFailure(params);
    }

    /**
     * Each call gets a new client with 15-second connect and 30-second write and read timeouts, so
     * no settings or connections carry over between requests. retryOnConnectionFailure lets OkHttp
     * retry some failed connection attempts by itself.
     */
    private OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(30,TimeUnit.SECONDS)
                .readTimeout(30,TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();
    }

    /**
     * Posts the raw file at filePath as the request body, wrapped by ProgressBodyFactory so the
     * listener can follow the upload. Results are reported as in postJson.
     */
    @Override
    public void uploadMedia(final String url, String filePath, int mediaType, final HashMap<String, String> headParams, ProgressRequestBody.ProgressListener progressListener, final RequestCallback callback) {

        OkHttpClient client = createClient();

        // media type 0 is a picture, anything else is sent as video
        RequestBody body;
        if(mediaType == 0) {
            // A File body reads the file only when OkHttp writes the request, not when it is
            // created here.
            body= RequestBody.create(new File(filePath),MediaType.parse("image/*"));

        }else {
            body=RequestBody.create(new File(filePath),MediaType.parse("video/*"));
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .post(ProgressBodyFactory.create(body, progressListener));
        if(headParams !=null&&headParams.size()>0){
            for (String  key : headParams.keySet()) {
                requestBuilder.addHeader(key,headParams.get(key));
                Logger.logVerbose("xxd","postRequest:key:"+key+",value:"+headParams.get(key));
            }
        }
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded");

        Logger.logVerbose("xxd","postRequest--url:"+url);
        Request request = requestBuilder.build();
        // Unlike the other two calls, this one does not check the URL first.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.logVerbose("xxd", "post json exception:url:" + url + e.getLocalizedMessage());
                HashMap<String, Object> params = new HashMap<>();
                params.put("key_call", call);
                params.put("key_exception", e);
                callback.onFailure(params);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.logVerbose("xxd", "response issuccess: ---" + response.isSuccessful());
                Logger.logVerbose("xxd", "response issuccess: url:"+url+"---" + response.isSuccessful());
                // As in postJson, non-2xx responses call onFailure.
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    callback.onSuccess(result);
                } else {
                    failOnStatus(call, response, callback);
                }
            }
        });

    }
}
