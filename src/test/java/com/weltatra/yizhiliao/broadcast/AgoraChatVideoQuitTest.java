/*
 * Connects a call, then reports an RTC loss through the call screen's extra callback with code 14.
 * The resulting broadcast must be addressed to this app's package and carry the network-error stop
 * reason. The test then waits for the server to show the caller idle.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.weltatra.yizhiliao.activity.videocall.VideoChatBaseActivity.CallStopReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgoraChatVideoQuitTest {

    /** A call screen's RTC loss is broadcast to this app (an implicit one reaches no manifest receiver), whose receiver ends the channel on the server. */
    @Test
    public void rtcLossEndsTheChannel() {
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        Call call = connectedCall(me, loginAs(ALICE));
        // Calling onExtraCallback(14) is the trigger under test and must lead to the net-error
        // broadcast below.
        call.screen.onExtraCallback(14);
        advance(0);
        Intent lost = null;
        // Keeps the last broadcast with the net-error action. Its package must be set, because an
        // implicit broadcast would reach no receiver declared in the manifest.
        for (Intent i : shadowOf(app()).getBroadcastIntents()) if ("com.miumiu.yizhiliao.agora.net.error".equals(i.getAction())) lost = i;
        assertEquals(app().getPackageName(), lost.getPackage());
        assertEquals(CallStopReason.AGORA_NEWWORK_ERROR.getCode(), lost.getIntExtra("type", 0));
        // The receiver ends the channel on the server asynchronously, so the test waits for IDLE.
        waitFor(() -> "IDLE".equals(state(me.get("appkey").getAsString())));
        call.peerEngine.leaveChannel();
    }
}
