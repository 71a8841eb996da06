// Stand-in for the Adjust SDK (attribution comes from Adjust's servers): events are accepted and dropped, and no
// attribution ever arrives.
package com.adjust.sdk;

public final class Adjust {
    private static boolean enabled;

    public static void onCreate(AdjustConfig config) {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void trackEvent(AdjustEvent event) {
    }

    public static AdjustAttribution getAttribution() {
        return null;
    }
}
