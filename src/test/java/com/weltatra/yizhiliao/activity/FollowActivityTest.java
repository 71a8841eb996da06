/*
 * Follows host 100001 through the like API, then opens FollowActivity. Once the list fills, it
 * expects a row naming Alice. Tapping the first row must open MemberInfoActivity for that uid.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.widget.ListView;

import com.live.toyal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FollowActivityTest {

    /** The followed hosts are listed and a row opens the host's profile. */
    @Test
    public void listsFollowedHosts() {
        grantPermissions();
        String key = signIn(TESTER).get("appkey").getAsString();
        // state=1 sets the follow on the server before the screen loads, so the list has exactly
        // this host to show.
        api("POST", "api/like", key, "uid=100001&state=1");
        FollowActivity a = launch(FollowActivity.class, null);
        ListView list = a.findViewById(R.id.listview);
        // The adapter is set and filled only after the list arrives from the server, so both
        // conditions are polled.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Lets the ListView lay out its rows, so getChildAt(0) and shownTexts see real children.
        advance(100);
        assertTrue(shownTexts(list).contains("Alice"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("100001", profile.getStringExtra("intend_data"));
    }
}
