package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.photoview.ImagePagerActivity;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.utils.BlockManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.NoBirthday;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MemberInfoActivityTest {

    /** Opens a profile as its callers do and waits until it is drawn (the profile, its media, the 500 ms bind). */
    private static MemberInfoActivity open(String uid) {
        MemberInfoActivity a = launch(MemberInfoActivity.class,
                new Intent(app(), MemberInfoActivity.class).putExtra("intend_data", uid));
        waitFor(() -> a.findViewById(R.id.viewPager) != null && ((ViewGroup) a.findViewById(R.id.viewPager)).getChildCount() > 0);
        advance(600);
        return a;
    }

    /** A host's profile shows her name, id, price and photos; a photo opens full screen. */
    @Test
    public void showsHostProfile() {
        grantPermissions();
        String key = signIn(TESTER).get("appkey").getAsString();
        MemberInfoActivity a = open("100001");
        String texts = shownTexts(a.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Alice\n100001\n"));
        assertTrue(texts, texts.contains("20 diamonds/min"));
        ((ViewGroup) a.findViewById(R.id.viewPager)).getChildAt(0).performClick();
        Intent pager = nextStarted();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        JsonObject photos = api("GET", "api/account/media", key, "type=photo&uid=100001");
        String[] urls = pager.getStringArrayExtra("image_urls");
        assertEquals(photos.getAsJsonArray("data").size(), urls.length);
        assertEquals(photos.getAsJsonArray("data").get(0).getAsJsonObject().get("url").getAsString(), urls[0]);
    }

    /** A profile whose birthday the server leaves empty is still drawn, without an age. */
    @Test
    public void profileWithoutBirthdayShows() {
        grantPermissions();
        signIn(TESTER);
        String uid = newAccount().get("uid").getAsString();
        NoBirthday.of(server(), Integer.parseInt(uid));
        MemberInfoActivity a = launch(MemberInfoActivity.class, new Intent(app(), MemberInfoActivity.class).putExtra("intend_data", uid));
        waitFor(() -> {
            advance(600);
            return uid.equals(((TextView) a.findViewById(R.id.memeTv)).getText().toString());
        });
        assertNotNull(((TextView) a.findViewById(R.id.sexTv)).getCompoundDrawables()[0]);
    }

    /** On her own profile a host can't follow herself and top-right goes to the main screen; another host's profile has no action bar for her. */
    @Test
    public void hostOnOwnAndHostProfiles() {
        grantPermissions();
        signIn(ALICE);
        MemberInfoActivity own = open("100001");
        click(own, R.id.follow_layout);
        assertEquals("You cannot follow yourself", latestToast());
        click(own, R.id.top_bar_rightImg);
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        assertEquals("main_activity_intent", sent.get(sent.size() - 1).getAction());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(open("100002").findViewById(R.id.bottomLayout).isShown());
    }

    /** Follow flips the count at once, reaches the server and greets the host; a tap within 5 s is refused. */
    @Test
    public void followIsThrottled() {
        grantPermissions();
        String key = signIn(TESTER).get("appkey").getAsString();
        api("POST", "api/like", key, "uid=100002&state=0");
        String bella = loginAs(BELLA).get("appkey").getAsString();
        api("GET", "relay/im/poll", bella, null);
        MemberInfoActivity a = open("100002");
        int before = api("GET", "api/account/show/new", key, "uid=100002").getAsJsonObject("data").get("likeCount").getAsInt();
        click(a, R.id.follow_layout);
        assertEquals(String.valueOf(before + 1), ((TextView) a.findViewById(R.id.txt_follows)).getText().toString());
        click(a, R.id.follow_layout);
        assertEquals("Too frequent, please wait", latestToast());
        assertEquals(String.valueOf(before + 1), ((TextView) a.findViewById(R.id.txt_follows)).getText().toString());
        waitFor(() -> api("GET", "api/account/show/new", key, "uid=100002").getAsJsonObject("data").get("followState").getAsInt() == 1);
        StringBuilder received = new StringBuilder();
        waitFor(() -> received.append(api("GET", "relay/im/poll", bella, null).get("data")).indexOf("I followed you!") >= 0);
    }

    /** Reporting a user sends the reason, stores the report that hides her, and closes her profile. */
    @Test
    public void reportHidesUser() {
        grantPermissions();
        String uid = newAccount().get("uid").getAsString(); // reports last for the whole run
        signIn(TESTER);
        MemberInfoActivity a = open(uid);
        click(a, R.id.top_bar_rightImg);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report ");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("Report sent", latestToast());
        waitFor(a::isFinishing);
        assertEquals(0, ReportUserDao.getInstance().findReport(uid).getIsReport());
    }

    /** Blocking a user blacklists her here and on the server, and closes her profile. */
    @Test
    public void blockHidesUser() {
        grantPermissions();
        String uid = newAccount().get("uid").getAsString(); // blocks last for the whole run
        String key = signIn(TESTER).get("appkey").getAsString();
        MemberInfoActivity a = open(uid);
        click(a, R.id.top_bar_rightImg);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Block");
        waitFor(a::isFinishing);
        assertTrue(BlockManager.getInstance().isBlocked(uid));
        assertEquals(0, api("GET", "api/account/host/search", key, "text=" + uid).getAsJsonArray("data").size());
    }
}
