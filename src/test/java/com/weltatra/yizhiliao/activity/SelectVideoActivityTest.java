/*
 * Sends one of the user's own videos in a chat to a second account and confirms it through the
 * server's relay. Two videos are uploaded for the signed-in user, the chat's video button opens
 * the picker, and sending with nothing picked raises an alert. After the non-cover video is
 * picked, the picker's result is fed back to the chat by hand. The peer then polls the relay and
 * must receive a video message naming that file.
 */
package com.weltatra.yizhiliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.ChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {

    /**
     * Chats opened by a test would otherwise stay open into the next one; closeChats comes from
     * ChatActivityTest.
     */
    @After
    public void close() {
        closeChats();
    }

    /** The user picks one of their videos in the chat (none picked: an alert) and the peer gets it. */
    @Test
    public void ownVideoReachesPeer() {
        JsonObject peer = newAccount();
        String appkey = key(signInNew());
        for (String v : new String[]{"first", "second"}) // the first becomes the cover, shown checked
            api("POST", "api/account/media", appkey, "type=video&path=" + enc(base() + "files/" + v + ".mp4"));
        online();
        grantPermissions();
        ChatActivity chat = openChat(uid(peer));
        click(chat, R.id.sendVideoBtn);
        Intent pick = nextStarted();
        SelectVideoActivity select = launch(SelectVideoActivity.class, pick);
        GridView grid = select.findViewById(R.id.gridview);
        waitFor(() -> grid.getChildCount() == 2);
        click(select, R.id.sendBtn);
        assertEquals(app().getString(R.string.choose_video), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The cover tile shows the check icon, so the other tile is picked: if tile 0 shows it,
        // tile 1 is clicked, otherwise tile 0. Either way the second video is chosen.
        int unchecked = grid.getChildAt(0).findViewById(R.id.iconVideo).isShown() ? 1 : 0;
        grid.getChildAt(unchecked).findViewById(R.id.relativeLayout).performClick();
        click(select, R.id.sendBtn);
        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());

        // The chat sends the video only once the picker's result reaches it, so the result intent
        // is handed back here with the original request intent.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        JsonObject got = api("GET", "relay/im/poll", key(peer), "wait=3000").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("RC:VideoMsg", got.get("objectName").getAsString());
        assertTrue(got.get("content").getAsString().contains("second.mp4"));
    }
}
