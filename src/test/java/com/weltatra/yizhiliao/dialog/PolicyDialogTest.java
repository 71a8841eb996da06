/*
 * Checks the agreement dialog on the main screen. It shows once, and its agreement text starts the
 * web screen with the privacy URL and the agreement title. Agree dismisses it, and a second launch
 * of the main screen adds no new dialog.
 */
package com.weltatra.yizhiliao.dialog;

import android.app.Dialog;
import android.content.Intent;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.CommondWebActivity;
import com.weltatra.yizhiliao.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PolicyDialogTest {

    /** The main screen asks for the agreement once; its text opens the privacy policy, Agree is remembered. */
    @Test
    public void policyAskedOnce() {
        signIn(TESTER);
        grantPermissions();
        MainActivity main = launch(MainActivity.class, null);
        // Takes the dialog only when exactly one PolicyDialog has been shown; with none or two it
        // keeps waiting.
        Dialog policy = waitFor(() -> policyDialogs() == 1 ? ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof PolicyDialog).findFirst().get() : null);
        assertTrue(policy.isShowing());
        // Drains every intent started during launch, so nextStarted below returns the page that
        // the agreement text opens.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }

        policy.findViewById(R.id.agreementTv).performClick();
        Intent page = nextStarted();
        assertEquals(CommondWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("web_url").contains("Privacy_Policy"));
        assertEquals(main.getString(R.string.agreement), page.getStringExtra("web_title"));
        policy.findViewById(R.id.txt_btn).performClick();
        assertFalse(policy.isShowing());

        launch(MainActivity.class, null);
        // getShownDialogs keeps earlier dialogs, so a count still at 1 means the relaunch showed
        // none.
        assertEquals(1, policyDialogs());
    }

    private static long policyDialogs() {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PolicyDialog).count();
    }
}
