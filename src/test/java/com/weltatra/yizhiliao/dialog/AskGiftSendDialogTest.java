/*
 * Connects Tester's call to Alice, loads the gift catalogue, and has Alice send an RC:GetGiftMsg
 * for the first gift. Tester's screen must show the send dialog naming that gift. Submitting
 * charges the gift's diamonds, which must show in the balance view and on the server, and an
 * RC:GiftMsg must reach Alice.
 */
package com.weltatra.yizhiliao.dialog;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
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
public class AskGiftSendDialogTest {

    /** In a call the host asks for a gift; the user's screen offers it, sends it and shows the new balance; the host is told. */
    @Test
    public void askedGiftIsSent() {
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        String key = me.get("appkey").getAsString();
        Call call = connectedCall(me, loginAs(ALICE));
        MyApplication.getInstance().fetchGiftList();
        // The catalogue loads asynchronously. Its first entry supplies the id, name and price used
        // in the request.
        Gifts gift = waitFor(() -> MyApplication.getInstance().getGiftList().isEmpty() ? null : MyApplication.getInstance().getGiftList().get(0));
        int before = deposit(key);
        // Drains Alice's IM queue, so the poll at the end sees only the gift message.
        api("GET", "relay/im/poll", call.peerKey, null);
        api("POST", "relay/im/send", call.peerKey, "targetId=100100&objectName=RC:GetGiftMsg&content={\"giftId\":" + gift.getUid()
                + ",\"giftName\":\"" + gift.getName() + "\",\"diamonds\":" + gift.getDiamonds() + "}");

        // Another dialog may be the latest one, so only an AskGiftSendDialog ends the wait.
        AskGiftSendDialog dialog = waitFor(() -> ShadowDialog.getLatestDialog() instanceof AskGiftSendDialog ? (AskGiftSendDialog) ShadowDialog.getLatestDialog() : null);
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains(gift.getName()));
        dialog.findViewById(R.id.btn_submit).performClick();
        // For example, a 1000 deposit and a 50-diamond gift must show the text 950 in the balance
        // view.
        waitFor(() -> String.valueOf(before - gift.getDiamonds()).equals(((android.widget.TextView) call.screen.findViewById(R.id.banlanceTv)).getText().toString()));
        assertEquals(before - gift.getDiamonds(), deposit(key));
        waitFor(() -> api("GET", "relay/im/poll", call.peerKey, null).toString().contains("RC:GiftMsg"));
        call.peerEngine.leaveChannel();
        // Leaving the channel ends the call. Its started Intent is consumed so it does not reach
        // the next test.
        nextStarted();
    }
}
