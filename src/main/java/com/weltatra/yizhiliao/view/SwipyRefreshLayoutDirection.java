/*
 * Names the edge or edges a swipe-to-refresh gesture starts from, and maps stored integers back to
 * them.
 */
package com.weltatra.yizhiliao.view;

public enum SwipyRefreshLayoutDirection {

    TOP(0), BOTTOM(1), BOTH(2);

    private int mValue;

    SwipyRefreshLayoutDirection(int value) {
        this.mValue = value;
    }

    /**
     * Values that match no entry, for example 7, fall back to BOTH.
     */
    public static SwipyRefreshLayoutDirection getFromInt(int value) {
        for (SwipyRefreshLayoutDirection l : SwipyRefreshLayoutDirection.values()) {
            if (l.mValue == value) {
                return l;
            }
        }
        return BOTH;
    }

}
