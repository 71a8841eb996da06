package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void grant() {
        server();
        grantPermissions();
    }

    public static String uid(JsonObject account) {
        return account.get("uid").getAsString();
    }

    public static String key(JsonObject account) {
        return account.get("appkey").getAsString();
    }

    public static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static long sentAt = System.currentTimeMillis();

    /** The peer sends a text over the IM relay, stamped (its "extra") as the app stamps the texts it sends. */
    public static void imText(JsonObject from, String to, String text) {
        api("POST", "relay/im/send", key(from), "targetId=" + to + "&objectName=RC:TxtMsg&content="
                + enc("{\"content\":\"" + text + "\",\"extra\":\"" + sentAt++ + "\"}"));
    }

    private static final List<ActivityController<ChatActivity>> chats = new ArrayList<>();

    /** Opens a chat screen with the Intent the app sends. */
    public static ChatActivity chat(Intent intent) {
        chats.add(Robolectric.buildActivity(ChatActivity.class, intent).setup());
        return chats.get(chats.size() - 1).get();
    }

    /** Opens the chat with this user and waits for the peer's profile. */
    static ChatActivity openChat(String peerUid) {
        ChatActivity chat = chat(new Intent(app(), ChatActivity.class).putExtra("intend_data", peerUid));
        waitFor(() -> chat.broadcaster != null);
        return chat;
    }

    /** Closes the chats a test opened: LiveKit's handlers are static, and a chat left open marks its peer's later messages read. */
    public static void closeChats() {
        chats.forEach(c -> c.pause().stop().destroy());
        chats.clear();
    }

    @After
    public void close() {
        closeChats();
    }

    /** What reached this user through the IM relay so far: each message's type, and a text's content. */
    static List<String> received(String appkey) {
        JsonArray got = api("GET", "relay/im/poll", appkey, "wait=3000").getAsJsonArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < got.size(); i++) {
            JsonObject m = got.get(i).getAsJsonObject();
            String type = m.get("objectName").getAsString();
            out.add(type.equals("RC:TxtMsg") ? JsonParser.parseString(m.get("content").getAsString()).getAsJsonObject().get("content").getAsString() : type);
        }
        return out;
    }

    static void send(ChatActivity chat, String text) {
        type(chat, R.id.et_sendmessage, text);
        click(chat, R.id.sendBtn);
    }

    /** Texts show and reach the peer, but not to oneself; 8 digits in a row stay on the phone; a free user's 11th text offers VIP (29); hosts don't chat with hosts (30). */
    @Test
    public void textsReachPeerWithinTheRules() {
        JsonObject peer = newAccount();
        String me = uid(signInNew());
        online();
        send(openChat(me), "hi me");
        assertEquals(app().getString(R.string.cannot_chat_self), latestToast());

        ChatActivity chat = openChat(uid(peer));
        send(chat, "call me on 1234 5678");
        for (int i = 1; i <= 9; i++) send(chat, "message " + i);
        waitFor(() -> ChatRecordDao.getInstance().getRecordsByUid(uid(peer)).stream().allMatch(r -> r.getSendState() == 0));
        List<String> got = received(key(peer));
        assertEquals(9, got.size());
        assertEquals("message 1", got.get(0));
        assertTrue(shownTexts(chat.findViewById(R.id.swipe_target)).contains("message 9"));
        send(chat, "one more");
        assertEquals(app().getString(R.string.vip_desc), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(10, ChatRecordDao.getInstance().getRecordsByUid(uid(peer)).size());

        signIn(ALICE);
        send(openChat("100002"), "hello Bella");
        assertEquals(app().getString(R.string.host_chat_refused), latestToast());
        assertTrue(ChatRecordDao.getInstance().getRecordsByUid("100002").isEmpty());
    }

    /** The call button offers diamonds when the balance is short of the host's price; a top-up that arrives in the open chat lets it place the call. */
    @Test
    public void callButtonChecksBalance() {
        String key = key(signInNew());
        online();
        ChatActivity chat = openChat("100001");
        click(chat, R.id.videoChatBtn);
        assertEquals(app().getString(R.string.dialog_buy_diamond), shadowOf(waitFor(ShadowAlertDialog::getLatestAlertDialog)).getMessage());

        pay(key, order(key, "diamond_60"));
        waitFor(() -> ((TextView) chat.findViewById(R.id.banlanceTv)).getText().toString().equals("60"));
        click(chat, R.id.videoChatBtn);
        Intent call = nextStarted();
        assertEquals(CallingChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("100001", call.getStringExtra("remote_user"));
    }

    /** A gift debits the sender and reaches the peer; without diamonds (result 8) it offers a top-up. */
    @Test
    public void giftDebitsAndReachesPeer() {
        JsonObject peer = newAccount();
        String appkey = key(signIn(topUp(loginAs(TESTER))));
        online();
        MyApplication.getInstance().fetchGiftList();
        waitFor(() -> !MyApplication.getInstance().getGiftList().isEmpty());
        int before = deposit(appkey);
        ChatActivity chat = openChat(uid(peer));
        tapFirstGift(chat);
        waitFor(() -> app().getString(R.string.thanks_gift).equals(latestToast()));
        assertEquals(String.valueOf(before - 10), ((TextView) chat.findViewById(R.id.banlanceTv)).getText().toString());
        assertEquals(before - 10, deposit(appkey));
        assertEquals(List.of("RC:GiftMsg"), received(key(peer)));

        signInNew();
        tapFirstGift(openChat(uid(peer)));
        assertEquals(app().getString(R.string.not_enough_pay), shadowOf(waitFor(ShadowAlertDialog::getLatestAlertDialog)).getMessage());
    }

    /** What the open chat's peer sends over IM or RTM shows at once, read, and raises no badge. */
    @Test
    public void peerMessagesShowInOpenChat() {
        JsonObject peer = newAccount();
        String me = uid(signInNew());
        online();
        ChatActivity chat = openChat(uid(peer));
        imText(peer, me, "hello over IM");
        api("POST", "relay/rtm/send", key(peer), "peerId=" + me + "&type=message&text=" + enc("{\"message\":{\"messageID\":\"m1\","
                + "\"content\":\"hello over RTM\",\"time\":" + System.currentTimeMillis() + ",\"type\":1}}"));
        RecyclerView list = chat.findViewById(R.id.swipe_target);
        waitFor(() -> shownTexts(list).contains("hello over IM") && shownTexts(list).contains("hello over RTM"));
        assertEquals(0, ChatRecordDao.getInstance().countUnread(uid(peer)));
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().noneMatch(i -> "main_activity_receive".equals(i.getAction())));
    }

    /** The income screen's sheet (regions above 1) and search's icon open the assistant chat, without call or gift. */
    @Test
    public void customerServiceOpensAssistantChat() {
        signInNew();
        ConfigPreferences.getInstance().putInt("serverCountry", 2);
        click(launch(IncomeActivity.class, null), R.id.csLayout);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(shownTexts(sheet).contains("Whatsapp:"));
        clickText(sheet, "Assistant 10000");
        assertEquals("10000", nextStarted().getStringExtra("intend_data"));

        click(launch(SearchActivity.class, null), R.id.img_cs);
        Intent intent = nextStarted();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        ChatActivity chat = chat(intent);
        assertEquals(app().getString(R.string.assistant), ((TextView) chat.findViewById(R.id.txt_nickname)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.videoChatBtn).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.giftBtn).getVisibility());
    }

    private static void tapFirstGift(ChatActivity chat) {
        click(chat, R.id.giftBtn);
        GridView grid = (GridView) ((ViewPager) chat.findViewById(R.id.toolbox_pagers_face)).getChildAt(0);
        grid.performItemClick(grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
    }
}
