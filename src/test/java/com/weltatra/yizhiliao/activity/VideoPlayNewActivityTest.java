/*
 * Exercises the swipeable host preview screen with pages built the way the hot list screen builds
 * them. openPreviews fetches the hot list from the server and fills the activity's static page
 * list with a copy of the last host in front and a copy of the first host at the end. It starts at
 * the wanted host's page, and page finds the fragment the ViewPager currently shows. The tests
 * check the host's name, the video source, following and the call button, including its refusals
 * for a busy host and for an account without diamonds.
 */
package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.result.HotResult;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.view.MyJzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayNewActivityTest {

    /** Signs in, then opens the previews as HotFrg does: the hot list as [last, hosts..., first], at that host. */
    private static VideoPlayNewActivity openPreviews(JsonObject login, String hostUid) {
        String appkey = signIn(login).get("appkey").getAsString();
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        List<Broadcaster> hosts = JsonUtils.fromJson3(api("GET", "api/getHotList", appkey, "begin=0&count=200").toString(),
                HotResult.class).getData().getBroadcasters();
        // The page list is a static field shared across launches, so it is cleared first; hosts
        // left from an earlier test would shift every index.
        List<Broadcaster> pages = VideoPlayNewActivity.broadcasts;
        pages.clear();
        pages.add(hosts.get(hosts.size() - 1));
        pages.addAll(hosts);
        pages.add(hosts.get(0));
        // Starts at 1 to skip the leading copy: with hosts A, B, C the pages are C, A, B, C, A,
        // and host B is found at 2.
        int position = 1;
        while (!pages.get(position).getUid().equals(hostUid)) position++;
        return launch(VideoPlayNewActivity.class, new Intent(app(), VideoPlayNewActivity.class).putExtra("POSTION", position));
    }

    private static View page(VideoPlayNewActivity previews) {
        int position = ((ViewPager) previews.findViewById(R.id.videoViewPager)).getCurrentItem();
        // Looks up the current page's fragment by a tag built from the pager id followed by the
        // current item position.
        return previews.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.videoViewPager + position).getView();
    }

    /** A host's preview shows the host and plays its video; the heart follows and the call button calls. */
    @Test
    public void previewFollowsAndCalls() {
        JsonObject tester = topUp(loginAs(TESTER));
        String appkey = tester.get("appkey").getAsString();
        // Unfollows first, so the heart click below starts from an unfollowed state.
        api("POST", "api/like", appkey, "uid=100002&state=0");
        View page = page(openPreviews(tester, "100002"));
        MyJzvdStd video = page.findViewById(R.id.videoView);
        // The name is checked only after the page has set its video source.
        waitFor(() -> video.jzDataSource != null);
        assertEquals("Bella", ((TextView) page.findViewById(R.id.memberNameTv)).getText().toString());
        try {
            page.findViewById(R.id.img_like).performClick();
            waitFor(() -> api("GET", "api/v3.1.0/account", appkey, "uid=100002").getAsJsonObject("data").get("followState").getAsInt() == 1);
        } finally {
            // Unfollows again in every case, so a failed check does not leave the account
            // following this host for later tests.
            api("POST", "api/like", appkey, "uid=100002&state=0");
        }
        page.findViewById(R.id.btn_call).performClick();
        Intent call = nextStarted();
        assertEquals(CallingChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("100002", call.getStringExtra("remote_user"));
    }

    /** The call button turns away a busy host and offers a user short of diamonds the shop. */
    @Test
    public void callRefusedWhenBusyOrShort() {
        String bella = loginAs(BELLA).get("appkey").getAsString();
        JsonObject newUser = newAccount();
        // A call from another account keeps the target host busy until that call is cancelled in
        // the finally block.
        String channel = api("POST", "api/chat/video/call", bella, "uid=100004").getAsJsonObject("data").get("channel").getAsString();
        VideoPlayNewActivity previews;
        try {
            // A freshly created account, unlike the topped-up tester, is the user short of
            // diamonds in the second check.
            previews = openPreviews(newUser, "100004");
            page(previews).findViewById(R.id.btn_call).performClick();
            assertEquals(app().getString(R.string.is_busy), latestToast());
        } finally {
            api("POST", "api/chat/video/cancel", bella, "channel=" + channel);
        }
        ViewPager pager = previews.findViewById(R.id.videoViewPager);
        // Moves to another page, 2 when at 1 and otherwise 1, so the next call targets a different
        // host from the busy one.
        pager.setCurrentItem(pager.getCurrentItem() == 1 ? 2 : 1);
        // An always-true condition gives the harness one round of waiting before the new page is
        // looked up.
        waitFor(() -> true);
        page(previews).findViewById(R.id.btn_call).performClick();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.dialog_buy_diamond), shadowOf(offer).getMessage().toString());
        // Accepting the offer must open the account screen where diamonds are bought.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
