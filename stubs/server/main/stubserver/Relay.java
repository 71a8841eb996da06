// Stand-in for the app's backend server: the IM (RongCloud stand-in) and RTM (Agora RTM stand-in)
// relay. Clients send messages addressed to a user; each user's client polls its own queue.
//
// RELAY PROTOCOL (same host and envelope as the REST API: HTTP 200, {"result", "message", "data"};
// result 0 = ok, 1 = refused (message says why), 2 = unknown token).
// Parameters may come as query string, x-www-form-urlencoded body or a JSON object body.
//
// Caller identity: parameter `token` = the IM token (login data.rcToken.token, or api/rongCloudToken)
// on relay/im/*, the RTM token (login data.RTMToken, or api/getRTMToken) on relay/rtm/*. Without
// `token`, the `appkey` header of a REST session is accepted instead (handy for plain HTTP users).
// User ids are the numeric account uids, sent as strings.
//
// IM (RongCloud stand-in)
//   POST relay/im/connect  {token}                       -> data {userId}; result 2 = bad token
//                                                           (map to RC_CONN_TOKEN_INCORRECT).
//   POST relay/im/send     {token, targetId, objectName, content | contentBase64, conversationType?}
//        targetId: receiver uid. objectName: the message tag, e.g. "RC:TxtMsg", "RC:ImgMsg",
//        "RC:VideoMsg" or the app's own tags. content: the bytes of MessageContent.encode() as a
//        UTF-8 string (usually JSON); or contentBase64: the same bytes in base64.
//        conversationType: "PRIVATE" (default; the only one clients may send).
//        -> data = the stored message (below). Result 1 if either side blocked the other.
//   GET  relay/im/poll?token=..&wait=ms                  -> data [message...], oldest first; the
//        queue is emptied. wait (optional, max 25000) holds the request until a message arrives.
//   POST relay/im/logout   {token}                       -> data {}; ends the connection: a poll it
//        still holds takes nothing sent later (so does relay/rtm/logout).
//   message = {messageId: long, senderId, targetId, receiverId, conversationType, objectName,
//              content: UTF-8 text of the bytes, contentBase64, sentTime: epoch ms}
//        targetId is the conversation target as the receiver sees it (= senderId), so a client can
//        use it as Message.getTargetId() directly; receiverId is the addressee.
//   Server pushes: conversationType "SYSTEM", senderId "10000", objectName "RC:TxtMsg",
//        content {"content":"<SystemMsg JSON>"} with SystemMsg = {"contentType":20,"content":"..."}
//        (20 = payment succeeded; sent when an order is paid). Host greetings
//        (api/hosts/newHelloByAIB) arrive as PRIVATE "RC:TxtMsg" {"content":"..."} from the host.
//
// RTM (Agora RTM stand-in)
//   POST relay/rtm/login   {token, userId?}              -> data {userId}; result 2 = bad token or the
//                                                           token belongs to another user.
//   POST relay/rtm/logout  {token}                       -> data {}
//   POST relay/rtm/send    {token, peerId, type, text?, channelId?, content?, response?}
//        type: "message" (peer text: text), or a call-invitation event:
//          "invite" (caller -> callee: channelId, content = caller's Broadcaster JSON),
//          "accept" / "refuse" (callee -> caller: channelId, response),
//          "cancel" (caller -> callee: channelId).
//        -> data {id, time, peerOnline}; peerOnline = the peer is logged in or polled in the last 60 s.
//   GET  relay/rtm/poll?token=..&wait=ms                 -> data [event...], oldest first; emptied.
//   event = {id: long, type, from, to, text, channelId, content, response, time: epoch ms}
//        type is one of the above, or "received": sent back to the caller when the callee's poll
//        picks up its "invite" (Agora's onLocalInvitationReceivedByPeer).
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.*;

import static stubserver.StubServer.obj;

final class Relay {
    private static final Set<String> RTM_TYPES = Set.of("message", "invite", "accept", "refuse", "cancel");

    static void install(StubServer sv) {
        Store s = sv.store;
        sv.route("relay/im/connect", false, r -> obj("userId", String.valueOf(who(s, r, s.imTokens).uid)));
        sv.route("relay/im/send", false, r -> {
            User me = who(s, r, s.imTokens), to = s.mustUser(r.need("targetId"));
            String type = r.s("conversationType").isEmpty() ? "PRIVATE" : r.s("conversationType");
            if (!type.equals("PRIVATE")) throw new Fail(1, "only PRIVATE messages can be sent");
            if (s.blocked(me.uid, to.uid)) throw new Fail(1, "rejected: one of you blocked the other");
            byte[] content = r.p.containsKey("contentBase64") ? Base64.getDecoder().decode(r.s("contentBase64"))
                    : r.s("content").getBytes(StandardCharsets.UTF_8);
            Map<String, Object> m = imMessage(s, me.uid, to.uid, type, r.need("objectName"), content);
            deliverIm(s, m);
            return m;
        });
        sv.route("relay/im/poll", false, r -> poll(s, r, s.imQueues, who(s, r, s.imTokens)));
        sv.route("relay/im/logout", false, r -> detach(s.imQueues, who(s, r, s.imTokens)));

        sv.route("relay/rtm/login", false, r -> {
            User me = who(s, r, s.rtmTokens);
            if (!r.s("userId").isEmpty() && !r.s("userId").equals(String.valueOf(me.uid))) throw new Fail(2, "the token belongs to another user");
            s.rtmSeen.put(me.uid, Long.MAX_VALUE);
            return obj("userId", String.valueOf(me.uid));
        });
        sv.route("relay/rtm/logout", false, r -> {
            User me = who(s, r, s.rtmTokens);
            s.rtmSeen.remove(me.uid);
            return detach(s.rtmQueues, me);
        });
        sv.route("relay/rtm/send", false, r -> {
            User me = who(s, r, s.rtmTokens), to = s.mustUser(r.need("peerId"));
            String type = r.s("type").isEmpty() ? "message" : r.s("type");
            if (!RTM_TYPES.contains(type)) throw new Fail(1, "unknown RTM event type: " + type);
            if (s.blocked(me.uid, to.uid)) throw new Fail(1, "rejected: one of you blocked the other");
            if (!type.equals("message")) r.need("channelId");
            Map<String, Object> e = rtmEvent(s, type, me.uid, to.uid, r.s("text"), r.s("channelId"), r.s("content"), r.s("response"));
            long seen = s.rtmSeen.getOrDefault(to.uid, 0L);
            return obj("id", e.get("id"), "time", e.get("time"), "peerOnline", seen == Long.MAX_VALUE || Store.now() - seen < 60_000);
        });
        sv.route("relay/rtm/poll", false, r -> {
            User me = who(s, r, s.rtmTokens);
            if (s.rtmSeen.getOrDefault(me.uid, 0L) != Long.MAX_VALUE) s.rtmSeen.put(me.uid, Store.now());
            List<Map<String, Object>> out = poll(s, r, s.rtmQueues, me);
            for (Map<String, Object> e : out)
                if (e.get("type").equals("invite"))
                    rtmEvent(s, "received", me.uid, Integer.parseInt((String) e.get("from")), "", (String) e.get("channelId"), "", "");
            return out;
        });
    }

    /** A poll the ended session still holds keeps the old queue, so it takes nothing sent later. */
    private static Object detach(Map<Integer, Deque<Map<String, Object>>> queues, User me) {
        queues.put(me.uid, new ArrayDeque<>(queues.getOrDefault(me.uid, new ArrayDeque<>())));
        return null;
    }

    private static User who(Store s, Req r, Map<String, Integer> tokens) {
        Integer id = r.s("token").isEmpty() ? null : tokens.get(r.s("token"));
        User u = id != null ? s.user(id) : r.s("token").isEmpty() ? r.user : null;
        if (u == null) throw new Fail(2, "unknown or missing relay token");
        return u;
    }

    static Map<String, Object> imMessage(Store s, int from, int to, String type, String objectName, byte[] content) {
        return obj("messageId", s.nextMsg++, "senderId", String.valueOf(from), "targetId", String.valueOf(from),
                "receiverId", String.valueOf(to), "conversationType", type, "objectName", objectName,
                "content", new String(content, StandardCharsets.UTF_8), "contentBase64", Base64.getEncoder().encodeToString(content),
                "sentTime", Store.now());
    }

    static void deliverIm(Store s, Map<String, Object> m) {
        s.imQueues.computeIfAbsent(Integer.parseInt((String) m.get("receiverId")), k -> new ArrayDeque<>()).add(m);
        s.notifyAll();
    }

    private static Map<String, Object> rtmEvent(Store s, String type, int from, int to, String text, String channel, String content, String response) {
        Map<String, Object> e = obj("id", s.nextMsg++, "type", type, "from", String.valueOf(from), "to", String.valueOf(to),
                "text", text, "channelId", channel, "content", content, "response", response, "time", Store.now());
        s.rtmQueues.computeIfAbsent(to, k -> new ArrayDeque<>()).add(e);
        s.notifyAll();
        return e;
    }

    /** Returns and clears the user's queue, waiting up to `wait` ms (max 25 s) for something to arrive. */
    private static List<Map<String, Object>> poll(Store s, Req r, Map<Integer, Deque<Map<String, Object>>> queues, User me) throws InterruptedException {
        Deque<Map<String, Object>> q = queues.computeIfAbsent(me.uid, k -> new ArrayDeque<>());
        long end = Store.now() + Math.max(0, Math.min(25_000, r.l("wait", 0)));
        while (q.isEmpty() && Store.now() < end) s.wait(Math.max(1, end - Store.now()));
        List<Map<String, Object>> out = new ArrayList<>(q);
        q.clear();
        return out;
    }
}
