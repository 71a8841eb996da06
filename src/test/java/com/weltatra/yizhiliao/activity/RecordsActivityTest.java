/*
 * Robolectric tests of the call records screen. Each test signs in a new account, then as Alice
 * calls that account through the video call API and cancels while it rings. That leaves records on
 * the user's side, and the screen is launched to check its list. The second test makes 19 such
 * calls to check that the first page holds 18 and a bottom refresh loads the rest.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordsActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** A call Alice made to the user (she hung up while it rang) shows in the user's records; it opens her profile. */
    @Test
    public void callRecordShowsAndOpensProfile() {
        String me = signInNew().get("uid").getAsString();
        String alice = loginAs(ALICE).get("appkey").getAsString();
        String channel = api("POST", "api/chat/video/call", alice, "uid=" + me).getAsJsonObject("data").get("channel").getAsString();
        // Cancelling by the channel the call returned ends it unanswered; one call and cancel
        // gives one record.
        api("POST", "api/chat/video/cancel", alice, "channel=" + channel);

        RecordsActivity screen = launch(RecordsActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv_records);
        // Exactly one row is expected, for the single cancelled call.
        waitFor(() -> list.getChildCount() == 1);
        assertTrue(shownTexts(list).contains("Alice"));
        // Tapping the row opens the caller's profile, Alice's uid 100001.
        list.getChildAt(0).performClick();
        Intent profile = nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("100001", profile.getStringExtra("intend_data"));
    }

    /** Records come 18 at a time; pulling up at the bottom adds the next page under them. */
    @Test
    public void pullUpLoadsNextPage() {
        String me = signInNew().get("uid").getAsString();
        String alice = loginAs(ALICE).get("appkey").getAsString();
        // 19 calls is one more than a page, so the second page holds exactly one record.
        for (int i = 0; i < 19; i++) {
            String channel = api("POST", "api/chat/video/call", alice, "uid=" + me).getAsJsonObject("data").get("channel").getAsString();
            api("POST", "api/chat/video/cancel", alice, "channel=" + channel);
        }

        RecordsActivity screen = launch(RecordsActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rv_records);
        waitFor(() -> list.getAdapter().getItemCount() == 18);
        // onRefresh is called directly with BOTTOM, as a pull-up at the list's end would call it.
        screen.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // The next page is appended, not swapped in: the adapter grows from 18 to 19 items.
        waitFor(() -> list.getAdapter().getItemCount() == 19);
    }
}
