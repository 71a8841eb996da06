/*
 * Sends three peer messages through the harness's RTM relay to the signed-in account and checks
 * how the app sorts them. Only the gift and the notice end up as chat records under the sender's
 * uid, each stored in a rendered form. The call-end event shows up as an app broadcast instead.
 */
package com.weltatra.yizhiliao.im;

import com.google.gson.JsonObject;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.entity.ChatRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.stream.Collectors;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.ChatActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    /**
     * Sends form as a peer message from the account from to the uid to, through the relay route,
     * signed with the sender's key.
     */
    private static void rtm(JsonObject from, String to, String form) {
        api("POST", "relay/rtm/send", key(from), "peerId=" + to + "&" + form);
    }

    /** RTM peer messages: a "-1" call-end event is broadcast; "-3" gifts and "-4" notices are stored as chats. */
    @Test
    public void peerEventsAndNotices() {
        JsonObject peer = newAccount();
        String me = uid(signInNew()), them = uid(peer);
        online();
        long t = System.currentTimeMillis();
        rtm(peer, me, "type=message&text=" + enc("{\"message\":{\"messageID\":\"-1\",\"event\":\"call-end\",\"time\":" + t + "}}"));
        // The gift's messageID joins the sender uid and the timestamp, e.g. uid 10001 and time t
        // give "10001_t".
        rtm(peer, me, "type=message&text=" + enc("{\"message\":{\"messageID\":\"" + them + "_" + t + "\",\"request\":\"-3\","
                + "\"event\":\"gift\",\"content\":\"Rose\",\"time\":" + t + ",\"type\":8}}"));
        // The notice takes time t + 1, so its timestamp differs from the gift's.
        rtm(peer, me, "type=message&text=" + enc("{\"message\":{\"messageID\":\"n1\",\"request\":\"-4\",\"content\":\"Be kind\","
                + "\"time\":" + (t + 1) + ",\"type\":1}}"));
        // Waits for two records; the assertion below expects them to be only the gift and the
        // notice.
        waitFor(() -> ChatRecordDao.getInstance().getRecordsByUid(them).size() == 2);
        Set<String> texts = ChatRecordDao.getInstance().getRecordsByUid(them).stream().map(ChatRecord::getMessage).collect(Collectors.toSet());
        // Stored texts are rendered forms, not the raw content: "Rose" becomes "Received a gift:
        // Rose" and "Be kind" gets the " (system)" suffix.
        assertEquals(Set.of("Received a gift: Rose", "Be kind (system)"), texts);
        // The call-end event is matched by the "no_enouth_money" action among all intents the app
        // has broadcast.
        assertTrue(shadowOf(app()).getBroadcastIntents().stream().anyMatch(i -> "no_enouth_money".equals(i.getAction())));
    }
}
