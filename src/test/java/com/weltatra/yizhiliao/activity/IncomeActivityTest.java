/*
 * Reads IncomeActivity's totals for an inviter whose friend bought 60 diamonds. Invite income is a
 * tenth of that, 60 / 10 = 6. That 6 must show as share income, withdrawable total and this
 * month's line, with call and gift income at 0.
 */
package com.weltatra.yizhiliao.activity;

import android.widget.TextView;

import com.live.toyal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class IncomeActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /**
     * Reads a TextView's current text as a String, for comparing with the expected figures.
     */
    private static String text(IncomeActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The income screen shows the earnings by kind (here a tenth of a friend's top-up as invite income), the withdrawable total and this month's. */
    @Test
    public void incomeShowsEarningsByKindAndMonth() {
        InviteDetailActivityTest.inviterWithPayingFriend();
        IncomeActivity screen = launch(IncomeActivity.class, null);
        // Figures come from the server, so the test waits on the share income first; the other
        // fields are then read directly.
        waitFor(() -> text(screen, R.id.shareTv).equals("6"));
        assertEquals("6", text(screen, R.id.takeOutTotalTv));
        assertEquals("0", text(screen, R.id.callIncomeTv));
        assertEquals("0", text(screen, R.id.giftIncomeTv));
        // The month prefix is the current year and month, as yyyy-MM in Locale.US, so digits and
        // the dash match; for example "<year>-<month>: 6".
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date()) + ": 6", text(screen, R.id.txt_cmonth));
    }
}
