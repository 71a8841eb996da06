// Stand-in for the Aliyun OSS SDK: its logging switch; nothing is logged.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {

    public static void disableLog() {
    }
}
