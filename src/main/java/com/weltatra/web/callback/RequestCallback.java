/*
 * Receives a request's result: the response body text on success, or a map describing the failure.
 */
package com.weltatra.web.callback;

import java.util.Map;

public interface RequestCallback {
    void onSuccess(String result);
    void onFailure(Map<String,?> params);
}
