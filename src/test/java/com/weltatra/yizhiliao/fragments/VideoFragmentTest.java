/*
 * Tests unlocking a host's locked video from her profile. Each test adds a fresh locked video
 * through the API, opens MemberInfoActivity for uid 100001, taps the newest grid cell, confirms
 * the Unlock dialog and finally removes the video. With a topped-up tester, the server records the
 * payment, the player starts with the video's url and the host gets a message. With the deposit at
 * 5, the account screen starts instead and the server still reports the video as unpaid.
 */
package com.weltatra.yizhiliao.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.MemberInfoActivity;
import com.weltatra.yizhiliao.activity.VideoViewPlayActivity;
import com.weltatra.yizhiliao.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    /** A new locked video of Alice's (alice: her appkey); returns its media entry. */
    private static JsonObject newLockedVideo(String alice) {
        // Adds the video by pointing at a file already on the test server and then locks it; the
        // lock call's data is the entry with its url, uid and diamonds.
        String mid = api("POST", "api/account/media", alice, "type=video&path=" + base() + "files/2_seed.mp4")
                .getAsJsonObject("data").get("uid").getAsString();
        return api("POST", "api/setMediaLocked", alice, "mid=" + mid + "&locked=1").getAsJsonObject("data");
    }

    /** Leaves Alice's videos as they were for the other tests of the run. */
    private static void remove(String alice, JsonObject video) {
        api("POST", "api/account/media/remove", alice, "uid=" + video.get("uid").getAsString());
    }

    /** Opens Alice's profile on the videos tab and taps the newest video, then confirms the unlock. */
    private static MemberInfoActivity tapNewestVideoAndConfirm() {
        MemberInfoActivity a = launch(MemberInfoActivity.class,
                new Intent(app(), MemberInfoActivity.class).putExtra("intend_data", "100001"));
        // Each poll moves the clock 600 ms and returns the grid only once it exists and has cells.
        GridView grid = waitFor(() -> {
            advance(600);
            GridView g = a.findViewById(R.id.gridview);
            return g != null && g.getChildCount() > 0 ? g : null;
        });
        grid.getChildAt(0).findViewById(R.id.relativeLayout).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The tap must raise an AlertDialog titled Unlock before anything is paid.
        assertEquals("Unlock", shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return a;
    }

    /** Unlocking a locked video pays its price, plays it and tells the host. */
    @Test
    public void unlockPaysAndPlays() {
        grantPermissions();
        String key = signIn(topUp(loginAs(TESTER))).get("appkey").getAsString();
        String alice = loginAs(ALICE).get("appkey").getAsString();
        JsonObject video = newLockedVideo(alice);
        // Polls the host's queue once first, so the later search only has to find the unlock
        // message.
        api("GET", "relay/im/poll", alice, null);
        int before = deposit(key);
        tapNewestVideoAndConfirm();
        Intent play = nextStarted();
        assertEquals(VideoViewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.get("url").getAsString(), play.getStringExtra("intend_data"));
        // The server deposit falls by exactly the video's diamonds; with 1000 before and a price
        // of 30, it would read 970.
        assertEquals(before - video.get("diamonds").getAsInt(), deposit(key));
        // isLock reports pay true once the tester has paid for the video.
        assertTrue(api("GET", "api/media/isLock", key, "mid=" + video.get("uid").getAsString()).toString().contains("\"pay\":true"));
        StringBuilder received = new StringBuilder();
        // Appends each poll's data, so the text is found even if it arrives in a later poll than
        // the first.
        waitFor(() -> received.append(api("GET", "relay/im/poll", alice, null).get("data")).indexOf("I unlocked your video") >= 0);
        remove(alice, video);
    }

    /** With 5 diamonds or fewer the unlock opens the account screen and pays nothing. */
    @Test
    public void lowDepositOpensAccount() {
        grantPermissions();
        String key = signIn(TESTER).get("appkey").getAsString();
        String alice = loginAs(ALICE).get("appkey").getAsString();
        JsonObject video = newLockedVideo(alice);
        // Only the app's cached deposit is set to 5; the tap then takes the top-up path, and the
        // server still reports no payment.
        MyApplication.getBroadcaster().setDeposit(5);
        tapNewestVideoAndConfirm();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(api("GET", "api/media/isLock", key, "mid=" + video.get("uid").getAsString()).toString().contains("\"pay\":false"));
        remove(alice, video);
    }
}
