package com.weltatra.yizhiliao.fragments;

import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.live.toyal.R;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.ReportUserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FollowFrgTest {

    /** A host's follow page lists her followers; one she reports drops out of it at once. */
    @Test
    public void hostSeesFollowersButNotReportedOnes() {
        grantPermissions();
        com.google.gson.JsonObject fan = newAccount(); // reports last for the whole run
        api("POST", "api/like", fan.get("appkey").getAsString(), "uid=100001&state=1");
        String name = fan.get("nickname").getAsString();
        signIn(ALICE);
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FollowFrg follow = new FollowFrg();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, follow).commitNow();
        follow.loadData(); // as IndexFrg does when the page is first shown
        ListView list = home.findViewById(R.id.listview);
        waitFor(() -> {
            advance(100);
            return shownTexts(list).contains(name);
        });
        ReportUserDao.getInstance().saveReport(new ReportUserEntity(fan.get("uid").getAsString(), 0));
        waitFor(() -> {
            advance(100);
            return !shownTexts(list).contains(name);
        });
    }
}
