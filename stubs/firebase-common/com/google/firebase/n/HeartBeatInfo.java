// Stand-in for firebase-common's HeartBeatInfo as the copies here use it (19.5.0's adds two Task methods d_2 lacks).
package com.google.firebase.n;

/**
 * Tells which heartbeats are due for an SDK tag.
 */
public interface HeartBeatInfo {

  enum HeartBeat {
    NONE,
    SDK,
    GLOBAL,
    COMBINED
  }

  HeartBeat getHeartBeatCode(String heartBeatTag);
}
