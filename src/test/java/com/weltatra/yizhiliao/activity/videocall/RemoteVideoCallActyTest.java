/*
 * Drives the host side of an incoming call. In @Before, Alice is signed in and online, Tester
 * opens a channel on the stub server and sends an RTM invite, and the ringing screen is launched
 * from the Intent the app started. Each test then answers, refuses, or sees a second invite
 * followed by a cancel, and checks Tester's server call state and deposit. The three fields carry
 * Tester's appkey, the channel and the ringing screen from setup into the tests.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.content.Intent;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RemoteVideoCallActyTest {
    private String tester;
    private String channel;
    private RemoteVideoCallActy screen;

    /** The host Alice is signed in and online; Tester calls her over the relay and her phone rings. */
    @Before
    public void incomingCall() {
        // Screens left open by earlier tests would make the app look as if it were already in a
        // call.
        forgetScreens();
        signIn(ALICE);
        grantPermissions();
        MyApplication.getInstance().startWorkerThread();
        online();
        tester = topUp(loginAs(TESTER)).get("appkey").getAsString();
        // Drains events already queued for Tester, so rtmEvent later sees only the replies from
        // this test.
        api("GET", "relay/rtm/poll", tester, null);
        channel = api("POST", "api/chat/video/call", tester, "uid=100001").getAsJsonObject("data").get("channel").getAsString();
        api("POST", "relay/rtm/send", tester, "peerId=100001&type=invite&content={}&channelId=" + channel);
        // The invite makes the app start the ringing screen by itself. Its Intent must carry the
        // same channel before it is launched.
        Intent ring = nextStarted();
        assertEquals(channel, ring.getStringExtra("channel"));
        screen = launch(RemoteVideoCallActy.class, ring);
    }

    /** The host answers; the call screen joins the caller's channel, connects and ends in CallingEnd. */
    @Test
    public void answerConnectsTheCall() {
        assertTrue(shownTexts(screen.getWindow().getDecorView()).contains("Tester"));
        int before = deposit(tester);
        click(screen, R.id.btn_call);
        rtmEvent(tester, "accept");
        Intent call = nextStarted();
        assertEquals(VideoChatAnchorActivity.class.getName(), call.getComponent().getClassName());
        // Accepting only records the Intent for the anchor screen, so the test launches it
        // explicitly.
        VideoChatAnchorActivity anchor = launch(VideoChatAnchorActivity.class, call);
        RtcEngine caller = RtcEngine.create(app(), null, new IRtcEngineEventHandler() {
        });
        // A second engine joins as Tester's uid 100100 and plays the caller, so the anchor screen
        // sees a remote user and connects.
        caller.joinChannel(null, channel, null, 100100);
        waitFor(() -> anchor.switchImg.isShown());
        // Connecting charges the caller for the first minute, 20 diamonds.
        assertEquals(before - 20, deposit(tester));

        caller.leaveChannel();
        Intent end = nextStarted();
        assertEquals(CallingEnd.class.getName(), end.getComponent().getClassName());
        // When the caller leaves the channel the call ends, and the host's summary receives those
        // 20 as videoCandy.
        assertEquals(20, end.getIntExtra("videoCandy", -1));
    }

    /** The host refuses; the caller gets the refusal and the channel closes without charge. */
    @Test
    public void refuseEndsTheCall() {
        int before = deposit(tester);
        click(screen, R.id.btn_endcall);
        rtmEvent(tester, "refuse");
        assertTrue(screen.isFinishing());
        assertEquals("IDLE", state(tester));
        // Refusing costs the caller nothing.
        assertEquals(before, deposit(tester));
    }

    /** While it rings a second invitation is refused as busy; the caller's cancel closes the ringing screen. */
    @Test
    public void busyWhileRingingAndCallerCancel() {
        String bella = loginAs(BELLA).get("appkey").getAsString();
        api("GET", "relay/rtm/poll", bella, null);
        // Bella invites on a different channel while Alice's phone is still ringing, and the app
        // answers her with refuse.
        api("POST", "relay/rtm/send", bella, "peerId=100001&type=invite&content={}&channelId=799999");
        rtmEvent(bella, "refuse");

        // Tester cancels his own invite, which must close the ringing screen.
        api("POST", "relay/rtm/send", tester, "peerId=100001&type=cancel&channelId=" + channel);
        waitFor(screen::isFinishing);
        assertEquals("IDLE", state(tester));
    }
}
