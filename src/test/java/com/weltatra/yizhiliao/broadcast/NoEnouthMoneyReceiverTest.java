/*
 * Sets up a connected call, then has the peer send an RTM message whose JSON carries the call-end
 * event. The call screen must show the custom_not_enough dialog. Confirming it must open
 * CallingEnd and leave the caller idle on the server.
 */
package com.weltatra.yizhiliao.broadcast;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.videocall.CallingEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NoEnouthMoneyReceiverTest {

    /** The peer's RTM "call-end" notice reaches the call screen, which offers to leave and ends the call. */
    @Test
    public void noMoneyNoticeEndsTheCall() {
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        String key = me.get("appkey").getAsString();
        Call call = connectedCall(me, loginAs(ALICE));
        // Sent from the peer to Tester's uid 100100 as an ordinary RTM message, not an invite or
        // cancel. The event sits inside the nested message object.
        api("POST", "relay/rtm/send", call.peerKey, "peerId=100100&type=message&text="
                + "{\"message\":{\"messageID\":\"-1\",\"event\":\"call-end\",\"content\":\"no money\"}}");
        // The dialog appears only after the relay delivers the message, so the test waits for it.
        AlertDialog dialog = waitFor(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains(app().getString(R.string.custom_not_enough)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent end = nextStarted();
        assertEquals(CallingEnd.class.getName(), end.getComponent().getClassName());
        assertEquals("IDLE", state(key));
        // The peer leaves the channel so later tests do not start with it still joined.
        call.peerEngine.leaveChannel();
    }
}
