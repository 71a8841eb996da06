/*
 * Hosts SelfNewFragment alone in a plain FragmentActivity, waits for the tester's account to load
 * and checks the header text. It then taps each row in a table and checks the activity that row
 * starts. Each row's started intent is taken right after its own click, so one row's result cannot
 * be read as another's.
 */
package com.weltatra.yizhiliao.fragments;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.*;
import com.weltatra.yizhiliao.activity.phone.ReBindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SelfNewFragmentTest {

    /** The Me tab shows the own account, and each row opens its screen. */
    @Test
    public void meTabRowsOpenTheirScreens() {
        grantPermissions();
        signIn(TESTER);
        // MainActivity's tab 2 host; a plain activity keeps the home tab (another area) out of this test.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SelfNewFragment()).commitNow();
        // 100100 is the tester's id; its appearance marks the profile as loaded.
        waitFor(() -> shownTexts(main.findViewById(R.id.memeIDTv)).contains("100100"));
        advance(500);
        String texts = shownTexts(main.getWindow().getDecorView());
        // The joined texts must begin with the name and then the id, each on its own line, and
        // include the phone with its country code; the whole text is the failure message.
        assertTrue(texts, texts.startsWith("Tester\n100100\n") && texts.contains("1-2025550100"));
        // Each row pairs a view id with the activity class that tapping it must start.
        Object[][] rows = {{R.id.AccountLayout, AccountActivity.class}, {R.id.ll_package, AccountVipActivity.class},
                {R.id.view_ranking_list, RankActivity.class}, {R.id.follow, FollowActivity.class},
                {R.id.records, RecordsActivity.class}, {R.id.inviteLayout, InviteActivity.class},
                {R.id.toInviteLayout, InviteCodeActivity.class}, {R.id.phoneLayout, ReBindActivity.class},
                {R.id.csLayout, ChatActivity.class}, {R.id.editImg, SelfInfoActivity.class}, {R.id.avatarImg, AvatarActivity.class}};
        for (Object[] row : rows) {
            main.findViewById((Integer) row[0]).performClick();
            // A second of clock lets any delayed start run before the intent is read.
            advance(1000);
            Intent next = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
        }
    }
}
