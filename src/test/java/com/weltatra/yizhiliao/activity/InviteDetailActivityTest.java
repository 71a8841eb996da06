package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteDetailActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /**
     * A new account whose invite code a second new account used; the friend then bought 60 diamonds (the inviter
     * earns a tenth). The app is left signed in as the inviter; returns the friend's account.
     */
    static JsonObject inviterWithPayingFriend() {
        JsonObject inviter = signInNew();
        String code = api("GET", "api/account/share", inviter.get("appkey").getAsString(), null).getAsJsonObject("data").get("code").getAsString();
        JsonObject friend = signInNew();
        String key = friend.get("appkey").getAsString();
        api("POST", "api/account/share/activate", key, "code=" + code);
        pay(key, order(key, "diamond_60"));
        signIn(inviter);
        return friend;
    }

    /** The invite page's earnings link opens the inviter's history; it lists the friend's recharge and registration; a row opens the friend's profile. */
    @Test
    public void invitePageLinksToHistoryOfFriend() {
        String friend = inviterWithPayingFriend().get("uid").getAsString();
        WebView page = launch(InviteActivity.class, null).findViewById(R.id.webview);
        tapAppLink(page, webPage(page), "Invite earnings");
        Intent history = nextStarted();
        assertEquals(InviteDetailActivity.class.getName(), history.getComponent().getClassName());
        InviteDetailActivity screen = launch(InviteDetailActivity.class, history);
        ListView list = screen.findViewById(R.id.list_msg);
        waitFor(() -> list.getChildCount() == 2);
        String rows = shownTexts(list);
        assertTrue(rows, rows.contains(screen.getString(R.string.invite_charged, "User" + friend, "60")));
        assertTrue(rows, rows.contains(screen.getString(R.string.invite_registered, "User" + friend)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend, profile.getStringExtra("intend_data"));
    }
}
