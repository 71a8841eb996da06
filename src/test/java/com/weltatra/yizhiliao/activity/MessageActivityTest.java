/*
 * Robolectric tests of the conversation list screen, driven through the shared harness and
 * ChatActivityTest's helpers that send texts and open chats. Each test signs in a fresh account
 * and goes online. Peer accounts then text it, and the test waits until the local chat store holds
 * those messages. Only then does it launch the screen and act on its rows and its top-right menu.
 * The row helper finds a row by the text it shows. The menu helper opens the popup and fires its
 * item listener directly.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.utils.MessageController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.ChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    /**
     * JUnit runs this after every test, failed ones included, so ChatActivityTest's closeChats
     * always follows each test here.
     */
    @After
    public void close() {
        closeChats();
    }

    /** One row per conversation; a tap opens the chat and marks it read; the menu marks all read. */
    @Test
    public void rowOpensChatAndMarksRead() {
        JsonObject b = newAccount(), c = newAccount();
        String me = uid(signInNew());
        online();
        grantPermissions();
        imText(b, me, "first from b");
        imText(b, me, "second from b");
        imText(c, me, "hi from c");
        // Three texts from two senders must all be stored as unread before the screen loads, or
        // the row count below could come from a partial list.
        waitFor(() -> ChatRecordDao.getInstance().getAllUnread().size() == 3);
        MessageActivity screen = launch(MessageActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        // Two rows for three texts: rows are per conversation, so b's two texts share one row.
        waitFor(() -> rows.getChildCount() == 2);
        assertTrue(shownTexts(rows).contains("hi from c"));
        // b's row is picked out by its newer text.
        row(rows, "second from b").performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(uid(b), chat.getStringExtra("intend_data"));
        assertEquals(0, ChatRecordDao.getInstance().countUnread(uid(b)));
        // The read broadcast carries how many messages were just marked read, here 2 for b's two
        // texts.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "read_message".equals(i.getAction())
                && i.getIntExtra("intend_data", 0) == 2));

        menu(screen, R.id.mune_read);
        // A second of simulated time is advanced before the store is read, since marking all read
        // is not checked at once.
        advance(1000);
        assertTrue(ChatRecordDao.getInstance().getAllUnread().isEmpty());
    }

    /** A long press deletes a conversation and "clear all" empties the list; neither gives back the 10 free texts. */
    @Test
    public void deletingKeepsTheFreeMessageCount() {
        JsonObject b = newAccount(), c = newAccount();
        String me = uid(signInNew());
        online();
        grantPermissions();
        for (int i = 0; i < 10; i++) { // texts sent elsewhere than the chat screen, each in its own millisecond
            long t = System.currentTimeMillis();
            // Sending through MessageController rather than the chat screen, ten times, uses up
            // the ten free texts.
            MessageController.sendTextMessage(uid(b), "message " + i);
            waitFor(() -> System.currentTimeMillis() > t);
        }
        imText(c, me, "hi from c");
        waitFor(() -> ChatRecordDao.getInstance().countUnread(uid(c)) == 1);
        MessageActivity screen = launch(MessageActivity.class, null);
        RecyclerView rows = screen.findViewById(R.id.swipe_target);
        waitFor(() -> rows.getChildCount() == 2);
        row(rows, "message 9").performLongClick();
        // A long press opens a dialog whose item 0 deletes the whole conversation, dropping b's
        // stored records.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> rows.getChildCount() == 1);
        assertTrue(ChatRecordDao.getInstance().getRecordsByUid(uid(b)).isEmpty());

        menu(screen, R.id.mune_clear);
        // Clear all asks for confirmation first; the positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        advance(1000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.emptyLayout).getVisibility());
        assertTrue(ChatRecordDao.getInstance().getRecordsByUid(uid(c)).isEmpty());

        // After both deletions, a text to c brings up the VIP prompt instead of being sent, so the
        // ten used texts still count.
        send(openChat(uid(c)), "still free?");
        assertEquals(app().getString(R.string.vip_desc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /**
     * Returns the first attached row whose shown text contains the string, or fails the test if
     * none does; only rows currently laid out are searched.
     */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++)
            if (shownTexts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /**
     * Opens the top-right popup and calls its item listener with the chosen item, without clicking
     * a drawn menu entry.
     */
    private static void menu(MessageActivity screen, int item) {
        click(screen, R.id.top_bar_rightImg);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }
}
