/*
 * Both methods throw a NullPointerException on every call and never return.
 */
package com.weltatra.yizhiliao.utils;

public class PlaceholderBase {

    public boolean isReady() {
        throw null;
    }

    public void release() {
        throw null;
    }
}
