/*
 * Runs two IM scenarios with ChatActivityTest's helpers, and closeChats runs after each test. One
 * opens the assistant chat, pays a "diamond_60" order and waits for the order notice in the list
 * and a balance of 60. The other logs out through the settings dialog, signs in as a new account,
 * opens the message screen and waits for a peer's text to count as one unread record.
 */
package com.weltatra.yizhiliao.rongcloud;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.ChatActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.MessageActivity;
import com.weltatra.yizhiliao.cache.ChatRecordDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.ChatActivityTest.*;

@RunWith(RobolectricTestRunner.class)
public class LiveKitTest {

    /**
     * Closes chat screens after every test, pass or fail, so none stays open into the next one.
     */
    @After
    public void close() {
        closeChats();
    }

    /** The server's payment-success system message shows in the open assistant chat and refreshes the balance. */
    @Test
    public void paymentNoticeRefreshesBalance() {
        String appkey = key(signInNew());
        online();
        grantPermissions();
        // intend_data "10000" opens the assistant conversation.
        ChatActivity chat = chat(new Intent(app(), ChatActivity.class).putExtra("intend_data", "10000"));
        TextView balance = chat.findViewById(R.id.banlanceTv);
        // The order id returned here is reused to match the notice text, e.g. order 42 gives
        // "Payment succeeded: order 42".
        long oid = pay(appkey, order(appkey, "diamond_60"));
        RecyclerView list = chat.findViewById(R.id.swipe_target);
        waitFor(() -> shownTexts(list).contains("Payment succeeded: order " + oid));
        // Buying diamond_60 must leave the new account showing 60 in banlanceTv.
        waitFor(() -> balance.getText().toString().equals("60"));
    }

    /** After the in-app logout and a new login, the first screen connects the IM again and messages arrive. */
    @Test
    public void imReconnectsAfterLogoutAndLogin() {
        signInNew();
        online();
        grantPermissions();
        MainActivity main = launch(MainActivity.class, null);
        // Reaches logout through the tab, then the settings entry, then the logout item in the
        // dialog that opens.
        click(main, R.id.main2_layout);
        click(main, R.id.setLayout);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app().getString(R.string.login_out));
        // Confirms the logout, and advance(0) lets the work it posted run before the next sign-in.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(0);

        JsonObject peer = newAccount();
        String me = uid(signInNew());
        launch(MessageActivity.class, null);
        imText(peer, me, "welcome back");
        // One unread record from the peer shows the text came through the new connection.
        waitFor(() -> ChatRecordDao.getInstance().countUnread(uid(peer)) == 1);
    }
}
