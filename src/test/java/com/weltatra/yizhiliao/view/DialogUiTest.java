/*
 * Checks the clause dialog for a user whose region is 2. The test signs in, sets the region and
 * grants permissions before it launches MainActivity, so the activity starts with these values in
 * place. It polls for the latest alert dialog until one titled with the agreement string appears.
 * It then confirms the dialog and checks that the dialog closes and that "agree_login" was written
 * as false.
 */
package com.weltatra.yizhiliao.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogUiTest {

    /** A user of a region above 1 is asked by the clause dialog instead; confirming is remembered. */
    @Test
    public void clauseDialogOutsideRegionOne() {
        signIn(TESTER);
        ConfigPreferences.getInstance().putInt("serverCountry", 2);
        grantPermissions();
        MainActivity main = launch(MainActivity.class, null);
        AlertDialog clause = waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // Returns null to keep waiting while no dialog, or a dialog with another title, is the
            // latest.
            return d != null && main.getString(R.string.agreement).equals(shadowOf(d).getTitle().toString()) ? d : null;
        });
        assertTrue(shadowOf(clause).getMessage().toString().contains(main.getString(R.string.declare)));
        clause.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        assertFalse(clause.isShowing());
        // The getter defaults to true, so reading false proves confirming stored the key as false.
        assertFalse(ConfigPreferences.getInstance().getBooleanDefaultTrue("agree_login"));
    }
}
