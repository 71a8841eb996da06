package com.weltatra.yizhiliao;

/**
 * The part of this package's R that the code reads, taken from the generated com.live.toyal.R.
 * aapt can't generate it here: its nested R.string would clash with the top-level R$string file.
 */
public final class R {
    public static final class styleable {
        public static final int[] ShapeTextView = com.live.toyal.R.styleable.ShapeTextView;
    }
}
