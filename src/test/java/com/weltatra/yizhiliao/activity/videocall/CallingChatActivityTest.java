package com.weltatra.yizhiliao.activity.videocall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.utils.ActivityStack;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.view.GiftPupopView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import stubserver.CallState;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallingChatActivityTest {

    /** The host accepts over RTM and joins RTC; the call connects, renews each minute, ends in CallingEnd. */
    @Test
    public void callToHostConnectsChargesAndEnds() {
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        String key = me.get("appkey").getAsString();
        int before = deposit(key);
        Call call = connectedCall(me, loginAs(ALICE));
        assertEquals("CONNECTED", state(key));
        assertEquals(before - 20, deposit(key));

        advance(64000); // 32 video-stats reports: the key is renewed and the second minute charged
        waitFor(() -> deposit(key) == before - 40);

        click(call.screen, R.id.img_close);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent end = nextStarted();
        assertEquals(CallingEnd.class.getName(), end.getComponent().getClassName());
        assertEquals(40, end.getIntExtra("diamonds", -1));
        assertEquals("IDLE", state(key));
        call.peerEngine.leaveChannel();
    }

    /** A caller short of diamonds is offered the buy dialog instead of a ringing call; confirming opens AccountActivity. */
    @Test
    public void shortOfDiamondsOffersToBuy() {
        JsonObject me = signInNew();
        launch(CallingChatActivity.class, dial(me, "100001"));

        AlertDialog dialog = waitFor(ShadowAlertDialog::getLatestAlertDialog);
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains(app().getString(R.string.dialog_buy_diamond)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("IDLE", state(me.get("appkey").getAsString()));
    }

    /** The gift popup that the call screens make opens AccountActivity from its Top up button. */
    @Test
    public void giftPopupTopUpOpensShop() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new GiftPupopView(screen).getContentView().findViewById(R.id.chargeTv).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** A ringing call hangs up when the host refuses, or unanswered after 30 s; the host's invitation is cancelled. */
    @Test
    public void refusedOrUnansweredCallHangsUp() {
        JsonObject me = signIn(topUp(loginAs(TESTER)));
        String key = me.get("appkey").getAsString(), bella = loginAs(BELLA).get("appkey").getAsString();
        api("GET", "relay/rtm/poll", bella, null);
        CallingChatActivity screen = launch(CallingChatActivity.class, dial(me, "100002"));
        String channel = rtmEvent(bella, "invite").get("channelId").getAsString();
        api("POST", "relay/rtm/send", bella, "type=refuse&response=&peerId=100100&channelId=" + channel);
        rtmEvent(bella, "cancel");
        assertEquals(app().getString(R.string.cut_down_call), latestToast());
        advance(300);
        assertTrue(screen.isFinishing());
        assertEquals("IDLE", state(key));

        screen = launch(CallingChatActivity.class, dial(me, "100002"));
        rtmEvent(bella, "invite");
        advance(32000);
        assertEquals(app().getString(R.string.not_move), latestToast());
        advance(1000);
        rtmEvent(bella, "cancel");
        advance(300);
        assertTrue(screen.isFinishing());
        assertEquals("IDLE", state(key));
    }

    /** A call screen connected to the peer, who answered over the relay and joined with its own RTC engine. */
    public static class Call {
        public CallingChatActivity screen;
        public String peerKey;
        public RtcEngine peerEngine;
    }

    /** The app, signed in as me, dials peer; returns once the call is connected. */
    public static Call connectedCall(JsonObject me, JsonObject peer) {
        Call call = new Call();
        call.peerKey = peer.get("appkey").getAsString();
        api("GET", "relay/rtm/poll", call.peerKey, null); // what earlier tests left for the peer
        call.screen = launch(CallingChatActivity.class, dial(me, peer.get("uid").getAsString()));

        String channel = rtmEvent(call.peerKey, "invite").get("channelId").getAsString();
        api("POST", "relay/rtm/send", call.peerKey, "type=accept&response=&channelId=" + channel + "&peerId=" + me.get("uid").getAsString());
        call.peerEngine = RtcEngine.create(app(), null, new IRtcEngineEventHandler() {
        });
        call.peerEngine.joinChannel(null, channel, null, peer.get("uid").getAsInt());
        waitFor(() -> call.screen.switchImg.isShown());
        return call;
    }

    /** Readies the signed-in app for a call (camera granted, RTC worker, RTM and IM online); the Intent a host's profile sends. */
    static Intent dial(JsonObject me, String peerUid) {
        grantPermissions();
        MyApplication.getInstance().startWorkerThread();
        online();
        Intent intent = new Intent(app(), CallingChatActivity.class);
        intent.putExtra("remote_user", peerUid);
        intent.putExtra("Object_data", JsonUtils.fromJson3(api("GET", "api/account/show/new", me.get("appkey").getAsString(), "uid=" + peerUid).get("data").toString(), Broadcaster.class));
        intent.putExtra("tOK_edsx_Mode", "AES-128-XTS");
        intent.putExtra("xdL_encr_key_", "");
        return intent;
    }

    /** Opens the gift pager of a call screen and taps its first gift (the catalogue loads as on the main screen). */
    public static Gifts pickFirstGift(Activity screen) {
        MyApplication.getInstance().fetchGiftList();
        waitFor(() -> !MyApplication.getInstance().getGiftList().isEmpty());
        click(screen, R.id.giftImg);
        ViewPager pager = screen.findViewById(R.id.toolbox_pagers_face);
        GridView grid = (GridView) waitFor(() -> pager.getChildAt(0));
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        return MyApplication.getInstance().getGiftList().get(0);
    }

    /** Screens earlier tests left open (Robolectric does not destroy finished ones) would count as a call in progress. */
    public static void forgetScreens() {
        while (ActivityStack.getInstance().currentActivity() != null) {
            ActivityStack.getInstance().removeActivity(ActivityStack.getInstance().currentActivity());
        }
    }

    /** The server's state of the call the holder of appkey is in: RINGING, CONNECTED or IDLE. */
    public static String state(String appkey) {
        return CallState.of(server(), appkey);
    }

    /** The next RTM relay event of that type addressed to the holder of appkey. */
    public static JsonObject rtmEvent(String appkey, String type) {
        return waitFor(() -> {
            JsonArray events = api("GET", "relay/rtm/poll", appkey, null).getAsJsonArray("data");
            for (JsonElement e : events) {
                if (e.getAsJsonObject().get("type").getAsString().equals(type)) return e.getAsJsonObject();
            }
            return null;
        });
    }
}
