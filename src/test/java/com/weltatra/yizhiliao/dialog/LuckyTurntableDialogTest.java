/*
 * Spins the in-call turntable against the server. A topped-up tester calls the host, opens the
 * dialog from the call screen and starts the wheel. The test checks that the server deposit
 * changed and that the peer got a game message. It then checks that the dialog's balance ends
 * equal to the server's.
 */
package com.weltatra.yizhiliao.dialog;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class LuckyTurntableDialogTest {

    /** A spin of the in-call turntable costs its game value; the wheel lands and shows the balance the server holds. */
    @Test
    public void spinCostsAndLands() {
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        String key = me.get("appkey").getAsString();
        Call call = connectedCall(me, loginAs(ALICE));
        int before = deposit(key);
        // Polls the peer's queue once first, so the later search for a game message concerns what
        // arrives after the spin.
        api("GET", "relay/im/poll", call.peerKey, null);

        click(call.screen, R.id.img_turntable);
        LuckyTurntableDialog dialog = (LuckyTurntableDialog) ShadowDialog.getLatestDialog();
        TextView cost = dialog.findViewById(R.id.txt_game_diamonds), mine = dialog.findViewById(R.id.txt_my_diamonds);
        waitFor(() -> cost.getText().length() > 0);
        assertEquals(String.valueOf(before), mine.getText().toString());
        dialog.findViewById(R.id.id_start_btn).performClick();
        // The server balance must change before the dialog is checked; before holds the value
        // shown when the dialog opened.
        waitFor(() -> deposit(key) != before);
        waitFor(() -> api("GET", "relay/im/poll", call.peerKey, null).toString().contains("RC:GameMsg"));
        // Lets 5.1 s of clock run in two steps so the wheel's delayed work can finish before the
        // balances are compared.
        advance(2000);
        advance(3100);
        waitFor(() -> String.valueOf(deposit(key)).equals(mine.getText().toString()));
        assertNotEquals(String.valueOf(before), mine.getText().toString());
        assertNotEquals("", ((TextView) dialog.findViewById(R.id.txt_win)).getText().toString());
        // Ends the call from the peer's side; nextStarted then takes the next started intent off
        // the queue.
        call.peerEngine.leaveChannel();
        nextStarted();
    }
}
