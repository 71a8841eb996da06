// Stand-in for the Aliyun OSS SDK (needs Aliyun's storage servers): a client that is built and never used.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;

public class OSSClient {

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider,
                     ClientConfiguration configuration) {
    }
}
