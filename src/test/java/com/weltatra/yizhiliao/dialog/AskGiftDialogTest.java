/*
 * Runs a call in which Alice, a host, dials Tester. Picking a gift on the host's call screen opens
 * the ask dialog instead of buying the gift. Submitting sends an RC:GetGiftMsg IM to Tester and
 * leaves Alice's deposit unchanged. A second pick right away gets the too_frequent toast.
 */
package com.weltatra.yizhiliao.dialog;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.Gifts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AskGiftDialogTest {

    /** A host's gift choice asks the user for it instead of buying it, at most once per 30 s. */
    @Test
    public void hostAsksForAGift() {
        JsonObject me = signIn(ALICE);
        String key = me.get("appkey").getAsString();
        Call call = connectedCall(me, topUp(loginAs(TESTER)));
        int before = deposit(key);
        // Drains Tester's IM queue, so the poll below sees only the ask message.
        api("GET", "relay/im/poll", call.peerKey, null);

        Gifts gift = pickFirstGift(call.screen);
        AskGiftDialog dialog = (AskGiftDialog) ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains(gift.getName()));
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> api("GET", "relay/im/poll", call.peerKey, null).toString().contains("RC:GetGiftMsg"));
        // Asking costs the host nothing.
        assertEquals(before, deposit(key));

        // This comes well inside the 30 s window, so the ask is refused.
        pickFirstGift(call.screen);
        assertEquals(app().getString(R.string.too_frequent), latestToast());
        call.peerEngine.leaveChannel();
        // Leaving the channel ends the call. Its started Intent is consumed so it does not reach
        // the next test.
        nextStarted();
    }
}
