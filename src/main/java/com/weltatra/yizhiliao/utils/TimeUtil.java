package com.weltatra.yizhiliao.utils;

import java.util.Locale;

/**
 * Durations in whole seconds shown as two-digit clock parts.
 */
public class TimeUtil {

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * part 0 is the hours, 1 the minutes and 2 the seconds of the duration, e.g. 3725 gives "01",
     * "02" and "05".
     */
    public static String formatPart(long seconds, int part) {
        long value = part == 0 ? seconds / 3600 : part == 1 ? seconds / 60 % 60 : seconds % 60;
        return String.format(Locale.US, "%02d", value);
    }

    /** "HH:MM:SS", e.g. 3725 gives "01:02:05". */
    public static String formatSeconds(long seconds) {
        return formatPart(seconds, 0) + ":" + formatPart(seconds, 1) + ":" + formatPart(seconds, 2);
    }

    /** "MM:SS", the minutes not wrapped at an hour, e.g. 75 gives "01:15". */
    public static String formatMinutesSeconds(long seconds) {
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
