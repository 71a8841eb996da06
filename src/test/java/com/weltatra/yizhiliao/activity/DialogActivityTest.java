/*
 * Checks the ban notice path end to end. An account-forbid broadcast carrying a JSON notice must
 * start DialogActivity. That screen shows an alert built from the notice's message, reason and
 * hours. Confirming it sends forbid_cutdown_video and finishes the screen.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

    /** The ban broadcast opens a notice with the reason and hours; confirming it tells call screens to cut the video. */
    @Test
    public void banNoticeConfirmedCutsVideo() {
        // The outer JSON's data field is itself a JSON string, escaped twice; it carries
        // durationInHours 24 and reason Spam, which must yield the message "Spam\nBanned for 24
        // hours".
        String notice = "{\"message\":\"Account banned\",\"data\":\"{\\\"durationInHours\\\":24,\\\"reason\\\":\\\"Spam\\\"}\"}";
        // setPackage makes the broadcast explicit to this app, so its own receiver gets it.
        app().sendBroadcast(new Intent("com.miumiu.yizhiliao.account.forbid").setPackage(app().getPackageName())
                .putExtra("intend_data", notice));
        Intent next = nextStarted();
        assertEquals(DialogActivity.class.getName(), next.getComponent().getClassName());
        // The screen is built from the captured Intent, so it reads the same intend_data the
        // receiver passed on.
        DialogActivity screen = Robolectric.buildActivity(DialogActivity.class, next).setup().get();
        // Time is moved on before the dialog is read, so anything the screen posted to run later
        // has run.
        advance(200);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Account banned", shadowOf(dialog).getTitle().toString());
        assertEquals("Spam\nBanned for 24 hours", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The broadcast may arrive later, so this polls until any recorded broadcast has that
        // action.
        waitFor(() -> shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "forbid_cutdown_video".equals(i.getAction())));
        assertTrue(screen.isFinishing());
    }
}
