/*
 * Drives the discover tab's match flow on the main screen. matchAndCountDown signs in, taps the
 * tab, starts matching and returns the MatchCallDialog after its countdown has had time to run.
 * With a topped-up tester, one test checks that a call screen started for the host named on the
 * card. With a new account, the other checks that the dialog stays up with the top-up text and
 * that its charge button opens the account screen.
 */
package com.weltatra.yizhiliao.fragments;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.dialog.MatchCallDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /** Signs in, opens the discover tab, starts matching and waits for the match card; then lets it count down. */
    private static Dialog matchAndCountDown(JsonObject login) {
        signIn(login);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        advance(500);
        // The tab image is tapped twice, a second apart, before the camera layout is expected to
        // be shown.
        click(main, R.id.main1_img);
        advance(1000);
        click(main, R.id.main1_img);
        assertTrue(main.findViewById(R.id.cameraViewLayout).isShown());
        click(main, R.id.findMitLayout);
        assertTrue(main.findViewById(R.id.RippleLayout).isShown());
        advance(2000);
        // Each poll moves the clock 25 ms, so matching keeps going while the test waits for a
        // shown MatchCallDialog.
        Dialog dialog = waitFor(() -> {
            advance(25);
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof MatchCallDialog && d.isShowing() ? d : null;
        });
        // Runs 4 s of clock, longer than the 3-2-1 countdown, so the dialog has acted by the time
        // the caller checks it.
        advance(4000);
        return dialog;
    }

    /** "start matching" searches, shows the matched hosts, and after the 3-2-1 countdown calls the picked one. */
    @Test
    public void matchCountsDownAndCalls() {
        JsonObject login = topUp(loginAs(TESTER));
        Dialog dialog = matchAndCountDown(login);
        String host = ((TextView) dialog.findViewById(R.id.nickName)).getText().toString();
        Intent call = nextStarted();
        assertEquals(CallingChatActivity.class.getName(), call.getComponent().getClassName());
        assertFalse(dialog.isShowing());
        // The callee's uid comes from the call intent's remote_user extra; its nickname on the
        // server must match the name on the card.
        JsonObject callee = api("GET", "api/account/chatuserinfo", login.get("appkey").getAsString(), "uid=" + call.getStringExtra("remote_user"));
        assertEquals(host, callee.getAsJsonObject("data").get("nickname").getAsString());
    }

    /** A user short of the host's price gets the top-up offer instead of the call. */
    @Test
    public void shortOfDiamondsOffersTopUp() {
        Dialog dialog = matchAndCountDown(newAccount());
        assertTrue(dialog.isShowing());
        assertEquals(app().getString(R.string.match_desc2), ((TextView) dialog.findViewById(R.id.waitCallTv)).getText().toString());
        // On this path no activity is started, unlike the topped-up case.
        assertNull(shadowOf(app()).getNextStartedActivity());
        dialog.findViewById(R.id.chargeLayout).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
