package com.weltatra.web.progress;

/**
 * The upload progress listener callers hand to ApiClient.uploadFile; it is passed on to
 * ProgressRequestBody as is.
 */
public interface ProgressListener extends ProgressRequestBody.ProgressListener {
}
