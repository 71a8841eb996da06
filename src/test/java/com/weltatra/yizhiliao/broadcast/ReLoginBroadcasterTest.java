/*
 * Puts the app in a signed-in state, with RTM online and the main screen open. It then hands
 * WebHandler a real server reply with result 2, obtained with an unknown key. The handler must
 * finish the main screen, show the reply's message as a toast, clear the stored apikey, log RTM
 * out and start ConvertActivity. Launching ConvertActivity must then lead to LoginActivity.
 */
package com.weltatra.yizhiliao.broadcast;

import android.Manifest;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.weltatra.yizhiliao.activity.ConvertActivity;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.net.web.WebHandler;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReLoginBroadcasterTest {

    /** A reply refusing the session (result 2) closes every screen, logs out of RTM and restarts into the login screen. */
    @Test
    public void refusedSessionRestartsIntoLogin() {
        JsonObject session = signIn(TESTER);
        // RTM online as a finished login leaves it, whatever an earlier test left
        CallManager.getInstance().clearCallStateListener();
        CallManager.getInstance().logout();
        CallManager.getInstance().login(session.get("uid").getAsString(), session.get("RTMToken").getAsString());
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        // Login is asynchronous, and the logout check later only means something if RTM was
        // online.
        waitFor(() -> CallManager.getInstance().isOnline());
        // Drains Intents started during setup, so nextStarted returns the restart Intent.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }

        // The stub server refuses the unknown key, which gives a real refusal reply rather than
        // one built by hand.
        JsonObject refused = api("GET", "api/v3.1.0/account/", "0123456789abcdef0123456789abcdef", null);
        assertEquals(2, refused.get("result").getAsInt());
        // The reply text is posted as message 0 to a new handler, the same way a web response
        // would reach it.
        new WebHandler().obtainMessage(0, refused.toString()).sendToTarget();
        Intent restart = nextStarted();
        assertEquals(ConvertActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertEquals(refused.get("message").getAsString(), latestToast());
        assertEquals("", ConfigPreferences.getInstance().getUserString("apikey"));
        // RTM logout is asynchronous, so the test waits for it to go offline.
        waitFor(() -> !CallManager.getInstance().isOnline());

        // With the apikey cleared, the restarted ConvertActivity goes on to the login screen.
        launch(ConvertActivity.class, restart);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
