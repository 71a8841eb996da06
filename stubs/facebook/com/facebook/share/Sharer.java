// Stand-in for Facebook Share: the outcome type of a share.
package com.facebook.share;

public interface Sharer {

    final class Result {
    }
}
