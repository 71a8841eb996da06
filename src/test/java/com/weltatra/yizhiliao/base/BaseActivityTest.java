/*
 * Checks the logout path for a session the server does not recognise. After sign-in the stored
 * apikey is replaced, the main screen's requests are refused, and the unauthorized dialog appears.
 * Confirming the dialog must finish the main screen and start the login screen with CLEAR_TOP. It
 * must also clear the stored apikey, the user id and the saved account file.
 */
package com.weltatra.yizhiliao.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /** A session the server no longer knows ends in the unauthorized dialog, which logs out to the login screen. */
    @Test
    public void unknownSessionLogsOut() {
        signIn(TESTER);
        // Replaces the session key with one the stub server has not issued to this account.
        ConfigPreferences.getInstance().putString("apikey", "0123456789abcdef0123456789abcdef");
        grantPermissions();
        MainActivity main = launch(MainActivity.class, null);
        // Other dialogs may appear first, so this waits for the one whose message is the
        // unauthorized_access text.
        AlertDialog dialog = waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && main.getString(R.string.unauthorized_access).equals(
                    ((TextView) d.findViewById(android.R.id.message)).getText().toString()) ? d : null;
        });
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the work queued by the button run before the checks below.
        advance(0);

        assertTrue(main.isFinishing());
        // Skips Intents for other screens that start along the way, until the login screen's
        // Intent appears.
        Intent login = waitFor(() -> {
            Intent next = shadowOf(app()).getNextStartedActivity();
            return next == null || LoginActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All three stores must come back empty, so a later launch finds no session.
        assertEquals("", ConfigPreferences.getInstance().getUserString("apikey"));
        assertEquals("", ConfigPreferences.getInstance().getUserId());
        assertEquals("", FileUtils.readInternalFile("account"));
    }
}
