// Stand-in for the app's audio-player module (not served): what a player tells the one who started it.
package com.example.library_audio;

import android.net.Uri;

public interface AudioPlayListener {
    void onStart(Uri uri);

    void onStop(Uri uri);

    void onComplete(Uri uri);

    void onError();

    /** every second while playing and hasRemaining(): the length and the position, in ms */
    void onProgress(Uri uri, int duration, int position);

    boolean hasRemaining();
}
