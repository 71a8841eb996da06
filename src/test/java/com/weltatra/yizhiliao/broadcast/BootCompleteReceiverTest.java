package com.weltatra.yizhiliao.broadcast;

import android.content.Intent;

import com.weltatra.yizhiliao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BootCompleteReceiverTest {

    /** With the main screen up, a heartbeat goes out at once; the screen going off reports standby to the server, coming on ends it. */
    @Test
    public void screenOffAndOnReportStandby() {
        signIn(TESTER);
        grantPermissions();
        server().takeRequest("api/account/heartbeat");
        launch(MainActivity.class, null);
        waitFor(() -> server().takeRequest("api/account/heartbeat"));

        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertEquals("true", waitFor(() -> server().takeRequest("api/account/heartbeat")).get("standby"));
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertEquals("false", waitFor(() -> server().takeRequest("api/account/heartbeat")).get("standby"));
    }
}
