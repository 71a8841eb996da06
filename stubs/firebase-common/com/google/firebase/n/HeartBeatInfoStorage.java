// Stand-in for firebase-common's HeartBeatInfoStorage, which the served library keeps package-private.
package com.google.firebase.n;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps, per heartbeat tag, when a heartbeat was last sent. One is due again on a later UTC date.
 */
class HeartBeatInfoStorage {

  private static final String GLOBAL = "fire-global";
  private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
  private static HeartBeatInfoStorage instance;
  private final SharedPreferences preferences;

  private HeartBeatInfoStorage(Context context) {
    preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
  }

  static synchronized HeartBeatInfoStorage getInstance(Context context) {
    if (instance == null) {
      instance = new HeartBeatInfoStorage(context);
    }
    return instance;
  }

  /**
   * Records millis as the last send of the tag when a heartbeat is due.
   */
  synchronized boolean shouldSendSdkHeartBeat(String heartBeatTag, long millis) {
    if (preferences.contains(heartBeatTag)
        && preferences.getLong(heartBeatTag, -1) / DAY_MILLIS == millis / DAY_MILLIS) {
      return false;
    }
    preferences.edit().putLong(heartBeatTag, millis).apply();
    return true;
  }

  synchronized boolean shouldSendGlobalHeartBeat(long millis) {
    return shouldSendSdkHeartBeat(GLOBAL, millis);
  }
}
