package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.toyal.R;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.entity.VideoCallRecordEntity;
import com.weltatra.yizhiliao.fragments.SecondFragment;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open(JsonObject login) {
        signIn(login);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return launch(MainActivity.class, null);
    }

    /** The main screen opens on the hot hosts, switches tabs, and a second back press exits. */
    @Test
    public void tabsAndDoubleBackExit() {
        JsonObject login = loginAs(TESTER);
        String deposit = api("GET", "api/v3.1.0/account/", login.get("appkey").getAsString(), null).getAsJsonObject("data").get("deposit").getAsString();
        MainActivity main = open(login);
        View screen = main.getWindow().getDecorView();
        waitFor(() -> shownTexts(screen).contains("Alice"));
        click(main, R.id.main2_layout);
        waitFor(() -> shownTexts(screen).contains(deposit));
        assertFalse(shownTexts(screen).contains("Alice"));
        click(main, R.id.main1_img);
        assertTrue(main.findViewById(R.id.findMitLayout).isShown());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.finishApp), latestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The messages fetched on start (a new account's welcome and the tip for all) count as unread on the home tab. */
    @Test
    public void fetchedMessagesShowAsUnread() {
        MainActivity main = open(newAccount());
        TextView badge = main.findViewById(R.id.unreadTv);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("2"));
    }

    /** Call records kept after a call go to the server when the main screen opens, and are dropped once it took them. */
    @Test
    public void keptCallRecordsAreUploadedAndCleared() {
        signIn(TESTER);
        grantPermissions();
        VideoCallRecordEntity call = new VideoCallRecordEntity();
        call.setChannelId(42);
        call.setDuration(75);
        call.setEndedAt(1700000000000L);
        ConfigPreferences.getInstance().putString("chat_record", JsonUtils.toJson2(List.of(call)));
        server().takeRequest("api/chat/video/report");
        launch(MainActivity.class, null);

        String body = waitFor(() -> server().takeRequest("api/chat/video/report")).get("");
        JsonObject sent = JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(42, sent.get("channelId").getAsInt());
        assertEquals(75, sent.get("duration").getAsInt());
        assertEquals(1700000000000L, sent.get("endedAt").getAsLong());
        waitFor(() -> ConfigPreferences.getInstance().getUserString("chat_record").isEmpty());
    }

    /** Another user's message raises the unread count (the messages tab shows it too) and slides in a banner that opens the chat. */
    @Test
    public void incomingMessageShowsBadgeAndBanner() {
        JsonObject peer = newAccount(), me = signInNew();
        online();
        MainActivity main = open(me);
        TextView badge = main.findViewById(R.id.unreadTv);
        waitFor(() -> badge.getText().toString().equals("2"));
        List<View> banners = new ArrayList<>(); // a banner slides in and out (at once here) as a child of the window's root
        ((ViewGroup) main.getWindow().getDecorView()).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                banners.add(child);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        ChatActivityTest.imText(peer, me.get("uid").getAsString(), "are you there?");
        waitFor(() -> badge.getText().toString().equals("3"));
        View banner = waitFor(() -> banners.isEmpty() ? null : banners.get(0));
        assertEquals("are you there?", ((TextView) banner.findViewById(R.id.tv_top_content)).getText().toString());
        click(main, R.id.main1_img);
        Fragment tab = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SecondFragment).findFirst().get();
        assertEquals("3", ((TextView) tab.getView().findViewById(R.id.unreadTv)).getText().toString());
        banner.performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(peer.get("uid").getAsString(), chat.getStringExtra("intend_data"));
        assertEquals(0, ChatRecordDao.getInstance().countUnread(peer.get("uid").getAsString()));
    }

    /** Once the account is loaded the fixed topics are left and the channel's user topic (a host's: "Auth") is joined. */
    @Test
    public void subscribesToChannelTopics() throws Exception {
        Field field = FirebaseMessaging.class.getDeclaredField("topics");
        field.setAccessible(true);
        Set<?> topics = (Set<?>) field.get(FirebaseMessaging.getInstance());
        FirebaseMessaging.getInstance().subscribeToTopic("T201User");
        open(newAccount());
        waitFor(() -> topics.contains("globalUser"));
        assertTrue(topics.contains("global"));
        assertFalse(topics.contains("T201User"));
        open(loginAs(ALICE));
        waitFor(() -> topics.contains("globalAuth"));
    }
}
