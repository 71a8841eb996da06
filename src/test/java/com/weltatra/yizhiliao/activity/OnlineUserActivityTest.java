/*
 * Robolectric test of the online-user list that a host reaches from the main screen. It signs in
 * as Alice with location granted and taps the main screen's second tab. It checks that this starts
 * OnlineUserActivity, launches that intent and waits for the row named Tester. That row's message
 * and video buttons must then start a chat and a call aimed at uid 100100.
 */
package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OnlineUserActivityTest {

    /** A host's second tab lists the online users; a row's message button opens the chat and its video button calls. */
    @Test
    public void hostContactsOnlineUser() {
        signIn(ALICE);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.main1_img);
        Intent open = nextStarted();
        assertEquals(OnlineUserActivity.class.getName(), open.getComponent().getClassName());
        OnlineUserActivity screen = launch(OnlineUserActivity.class, open);
        RecyclerView list = screen.findViewById(R.id.swipe_target);
        // Polls until a row whose name reads Tester is attached; rows without a nameTv are
        // skipped, and returning null keeps waitFor retrying.
        View row = waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = list.getChildAt(i).findViewById(R.id.nameTv);
                if (name != null && name.getText().toString().equals("Tester")) return list.getChildAt(i);
            }
            return null;
        });
        row.findViewById(R.id.btn_msg).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("100100", chat.getStringExtra("intend_data"));
        row.findViewById(R.id.btn_video).performClick();
        Intent call = nextStarted();
        assertEquals(CallingChatActivity.class.getName(), call.getComponent().getClassName());
        // The chat gets the peer uid as intend_data, while the call gets it as remote_user.
        assertEquals("100100", call.getStringExtra("remote_user"));
    }
}
