/*
 * Covers recorded-video calls and live-call invites that arrive over IM. The first test sends an
 * RC:CallVideoMsg with a video URL and waits for it to be stored. It runs the dispatcher until a
 * ringing Intent appears, answers the call, registers a duration and a surface so playback can
 * start, and then hangs up. The second test sends a type 0 invite while the main screen is open
 * and checks that the next text message is still stored as unread.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.Uri;

import com.live.toyal.R;
import com.google.gson.JsonObject;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.ChatActivityTest;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.VideoVirtualMessageDao;
import com.weltatra.yizhiliao.server.VirtualVideoDispatcher;

import cn.jzvd.Jzvd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VirtualVideoCallActivityTest {

    /** A host's recorded video is cached, rings as a call ("3"), plays when answered; hanging up nudges to AccountActivity. */
    @Test
    public void recordedVideoPlaysAsACall() {
        signIn(TESTER);
        // Screens left from earlier tests would count as a call in progress and could keep the
        // ring from starting.
        CallingChatActivityTest.forgetScreens();
        String alice = loginAs(ALICE).get("appkey").getAsString();
        online();
        String url = base() + "files/2_seed.mp4";
        // Alice sends a call-video IM message of type 1 that points at a video file served by the
        // stub server.
        api("POST", "relay/im/send", alice, "targetId=100100&objectName=RC:CallVideoMsg&content={\"type\":1,\"url\":\"" + url + "\"}");
        waitFor(() -> !VideoVirtualMessageDao.getInstance().getAllMessages().isEmpty());

        // The test dispatches once and waits for the image loader's b check on the URL to pass.
        // Only after the second dispatch does it expect the ringing Intent.
        VirtualVideoDispatcher dispatcher = new VirtualVideoDispatcher(app());
        dispatcher.dispatchVirtualMessages();
        waitFor(() -> MyApplication.getImageLoader(app()).b(url));
        dispatcher.dispatchVirtualMessages();
        Intent ring = nextStarted();
        // Channel "3" marks this ring as a recorded-video call.
        assertEquals("3", ring.getStringExtra("channel"));
        assertEquals(url, ring.getStringExtra("AIAVideoPath"));

        MyApplication.getInstance().startWorkerThread();
        click(launch(RemoteVideoCallActy.class, ring), R.id.btn_call);
        Intent call = nextStarted();
        assertEquals(VirtualVideoCallActivity.class.getName(), call.getComponent().getClassName());
        // ShadowMediaPlayer plays only sources it has been told about. So the proxy path the
        // player will open is registered with a 15000 ms duration and no preparation delay.
        String file = MyApplication.getImageLoader(app()).getProxyUrl(url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), Uri.parse(file), null), new ShadowMediaPlayer.MediaInfo(15000, 0));
        VirtualVideoCallActivity screen = launch(VirtualVideoCallActivity.class, call);
        advance(300); // the player is placed and started; the display then gives it its surface
        // Robolectric draws no surface, so the texture listener is called by hand with a 640x480
        // SurfaceTexture to let playback begin.
        Jzvd.CURRENT_JZVD.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        waitFor(() -> screen.switchImg.isShown());

        click(screen, R.id.img_close);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Hanging up this call leads to AccountActivity.
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A host's live call invite (type 0) reaches the open main screen, which shows no banner for it; her next text still arrives. */
    @Test
    public void callInviteOnMainScreenLeavesItRunning() {
        signIn(TESTER);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        launch(MainActivity.class, null);
        JsonObject alice = loginAs(ALICE);
        online();
        // A type 0 payload with no URL, sent while MainActivity is in front.
        api("POST", "relay/im/send", alice.get("appkey").getAsString(), "targetId=100100&objectName=RC:CallVideoMsg&content={\"type\":0}");
        ChatActivityTest.imText(alice, "100100", "hello");
        // The test passes once Alice's text is stored as unread, which shows the invite left IM
        // handling running.
        waitFor(() -> !ChatRecordDao.getInstance().getAllUnread().isEmpty());
    }
}
