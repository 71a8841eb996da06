/*
 * Checks which HeartBeat code d_2 returns for an SDK name as calls repeat, and that moving the
 * fire-global time in the FirebaseAppHeartBeat preferences back a day makes the global beat due
 * again.
 */
package com.google.firebase.n;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DefaultHeartBeatInfoTest {

    @Test
    public void answersWhichHeartBeatIsDue() {
        Context context = RuntimeEnvironment.getApplication();
        d_2 heartBeatInfo = new d_2(context, Collections.emptySet());

        // The first ask is expected to report both beats, a repeat for the same name none, and
        // another name only its own, the global one having been sent.
        assertEquals(HeartBeatInfo.HeartBeat.COMBINED, heartBeatInfo.getHeartBeatCode("fire-iid"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartBeatInfo.getHeartBeatCode("fire-iid"));
        assertEquals(HeartBeatInfo.HeartBeat.SDK, heartBeatInfo.getHeartBeatCode("fire-fcm"));

        long yesterday = System.currentTimeMillis() - 24L * 60 * 60 * 1000;
        // commit writes at once, so the next call sees the older time; fire-iid's own beat is
        // still recent, hence only GLOBAL.
        context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE).edit()
                .putLong("fire-global", yesterday).commit();
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartBeatInfo.getHeartBeatCode("fire-iid"));
    }
}
