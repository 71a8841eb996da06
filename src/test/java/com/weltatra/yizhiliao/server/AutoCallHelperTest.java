/*
 * Drives AutoCallHelper directly with a topped-up tester account and no screens open. The first
 * tryAutoCall must start nothing. The second must start RemoteVideoCallActy, put the caller in
 * RINGING state and send the chosen host an RTM invite for the same channel; after it,
 * hasNotRunToday turns false. The call is cancelled at the end so its state does not carry into
 * other tests.
 */
package com.weltatra.yizhiliao.server;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.weltatra.yizhiliao.activity.videocall.RemoteVideoCallActy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AutoCallHelperTest {

    /** The main screen's checks skip the first tick, then put a user with diamonds through to a free host, once a day. */
    @Test
    public void secondCheckPlacesAnAutomaticCall() {
        // topUp gives the tester diamonds before signing in, as the automatic call needs them.
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        online();
        forgetScreens();
        AutoCallHelper helper = new AutoCallHelper(app());
        assertTrue(helper.hasNotRunToday());
        helper.tryAutoCall();
        assertNull(shadowOf(app()).getNextStartedActivity());

        helper.tryAutoCall();
        Intent ring = nextStarted();
        assertEquals(RemoteVideoCallActy.class.getName(), ring.getComponent().getClassName());
        assertEquals("RINGING", state(me.get("appkey").getAsString()));
        String host = ring.getStringExtra("accountId");
        // the seeded host 10000N has the phone number 202555000N
        String hostKey = loginAs("202555000" + host.charAt(host.length() - 1)).get("appkey").getAsString();
        // The host's invite must name the same channel the ringing screen got.
        assertEquals(ring.getStringExtra("channel"), rtmEvent(hostKey, "invite").get("channelId").getAsString());
        assertFalse(helper.hasNotRunToday());
        // Cancels the call through the API so the server does not keep it ringing.
        api("POST", "api/chat/video/cancel", me.get("appkey").getAsString(), "channel=" + ring.getStringExtra("channel"));
    }
}
