/*
 * Offers verbose, info, debug and error entry points with empty bodies. logDefault routes through
 * logDebug under the tag "default", so it discards messages as well.
 */
package com.weltatra.yizhiliao.utils;

// Logging is switched off: these methods intentionally do nothing.
public class LogUtils {
    public static void logVerbose(String tag, String message) {
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logDefault(String message) {
        logDebug("default", message);
    }
}
