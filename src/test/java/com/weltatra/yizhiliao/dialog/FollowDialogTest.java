/*
 * Checks the follow offer from start to end. A new account with the first-follow flag set opens
 * the main screen, waits for the FollowDialog and taps its follow-all button. It then checks the
 * server's follower list, the cleared flag and the home pager's page. A finally block undoes the
 * follows, so later tests that use the same hosts start unfollowed.
 */
package com.weltatra.yizhiliao.dialog;

import android.Manifest;
import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.fragments.FollowFrg;
import com.weltatra.yizhiliao.fragments.HotFrgTest;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FollowDialogTest {

    /** After a new account's first login the hot list offers its hosts; "follow them" follows all and shows the followed page. */
    @Test
    public void followThemFollowsOfferedHosts() {
        String appkey = signInNew().get("appkey").getAsString();
        // The flag is set before launch, and the dialog is only expected because of it; the test
        // later asserts that the tap cleared it.
        ConfigPreferences.getInstance().putBoolean("first_follow", true);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        // Filters on isShowing because getShownDialogs also keeps dialogs that were shown earlier
        // and then dismissed.
        Dialog offer = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof FollowDialog && d.isShowing())
                .findFirst().orElse(null));
        assertTrue(shownTexts(offer.getWindow().getDecorView()).contains("Alice"));
        try {
            offer.findViewById(R.id.txt_follow_them).performClick();
            waitFor(() -> !offer.isShowing());
            // The follows are read back from the server, not the screen; five entries means every
            // offered host was followed.
            assertEquals(5, api("GET", "api/user/followerList", appkey, "begin=0&count=18").getAsJsonArray("data").size());
            assertFalse(ConfigPreferences.getInstance().getBoolean("first_follow"));
            // Index 2 of the home pager is the followed page, which the next lines inspect.
            assertEquals(2, ((ViewPager) main.findViewById(R.id.indexViewPager)).getCurrentItem());
            FollowFrg page = HotFrgTest.indexPage(main, FollowFrg.class);
            waitFor(() -> shownTexts(page.getView()).contains("Alice"));
        } finally {
            // Sends state=0 for each followed uid to unfollow, even when an assertion above
            // failed.
            for (JsonElement host : api("GET", "api/user/followerList", appkey, "begin=0&count=18").getAsJsonArray("data")) {
                api("POST", "api/like", appkey, "state=0&uid=" + host.getAsJsonObject().get("uid").getAsString());
            }
        }
    }
}
