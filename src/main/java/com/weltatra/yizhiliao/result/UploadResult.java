package com.weltatra.yizhiliao.result;

/**
 * data is the stored path of the uploaded file.
 */
public class UploadResult extends BaseResult {
    private String data;

    public String getData() {
        return this.data;
    }
}
