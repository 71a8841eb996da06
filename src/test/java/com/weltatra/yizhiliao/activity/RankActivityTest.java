/*
 * Robolectric tests of the gift leaderboard screen, reached from a host profile's ranking strip or
 * by passing a Broadcaster extra directly. The first test has Tester send a gift to host 100005 so
 * he appears on her board. It checks that a viewer sees a masked name and cannot open the gifter's
 * profile. It then signs in with the host's own login and adds a second entry, checking that both
 * names show and that the first gifter opens. The second test covers an empty board and a missing
 * extra.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.view.ViewGroup;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.LeaderboardArr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {

    /** A host's leaderboard masks gifters' names to viewers and opens a gifter's profile only for the host herself; gifters after the first are listed. */
    @Test
    public void showsMaskedGifters() {
        grantPermissions();
        // topUp gives Tester diamonds, and the first gift in the catalogue is then sent once to
        // host 100005.
        String key = signIn(topUp(loginAs(TESTER))).get("appkey").getAsString();
        String gid = api("GET", "api/gifts", key, null).getAsJsonArray("data").get(0).getAsJsonObject().get("uid").getAsString();
        api("POST", "api/gift/send", key, "uid=" + gid + "&receiverId=100005&quantity=1");
        MemberInfoActivity profile = launch(MemberInfoActivity.class,
                new Intent(app(), MemberInfoActivity.class).putExtra("intend_data", "100005"));
        // The profile binds its ranking strip after a delay, so simulated time is advanced on each
        // poll until the strip has children.
        waitFor(() -> {
            advance(600);
            return ((ViewGroup) profile.findViewById(R.id.view_ranking_list)).getChildCount() > 0;
        });
        click(profile, R.id.view_ranking_list);
        RankActivity a = launch(RankActivity.class, nextStarted());
        String texts = shownTexts(a.getWindow().getDecorView());
        // To a viewer, Tester shows masked as Test****.
        assertTrue(texts, texts.contains("Test****"));
        click(a, R.id.txt_nickname);
        // A viewer's tap on the top gifter starts nothing.
        assertNull(shadowOf(app()).getNextStartedActivity());

        signIn("2025550005");
        Broadcaster eva = MyApplication.getBroadcaster();
        LeaderboardArr second = new LeaderboardArr();
        second.setNickname("Zed");
        second.setRanking(2);
        second.setUserId(100001);
        // A ranking-2 entry is appended to the host's own Broadcaster, to show that entries after
        // the first are listed.
        eva.getLeaderboardArrs().add(second);
        a = launch(RankActivity.class, new Intent(app(), RankActivity.class).putExtra("broadcaster", eva));
        texts = shownTexts(a.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Tester") && texts.contains("Zed"));
        click(a, R.id.txt_nickname);
        Intent gifter = nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), gifter.getComponent().getClassName());
        // For the host, tapping the first gifter opens Tester's profile, uid 100100.
        assertEquals("100100", gifter.getStringExtra("intend_data"));
    }

    /** A leaderboard with nobody on it, or a screen opened with no broadcaster, has no first gifter to tap. */
    @Test
    public void emptyLeaderboardTapOpensNothing() {
        grantPermissions();
        signInNew();
        Broadcaster me = MyApplication.getBroadcaster();
        RankActivity a = launch(RankActivity.class, new Intent(app(), RankActivity.class).putExtra("broadcaster", me));
        // A new account's Broadcaster has no leaderboard entries, and the second launch passes no
        // extra; neither tap may start an activity.
        click(a, R.id.img_number_one);
        click(launch(RankActivity.class, null), R.id.txt_nickname);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
