/*
 * Wraps a request body and a listener in a ProgressRequestBody, which reports upload progress.
 */
package com.weltatra.web.progress;

import okhttp3.RequestBody;

public class ProgressBodyFactory {

    public static ProgressRequestBody create(RequestBody body, ProgressRequestBody.ProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
