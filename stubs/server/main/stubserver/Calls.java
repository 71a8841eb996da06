// Stand-in for the app's backend server: the video-call state machine (call, join, connect,
// per-minute renew charging, new-user fee, end, cancel/refuse/leave), AI-call helpers, gifts and
// the lucky turntable.
package stubserver;

import com.google.gson.JsonArray;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Call;
import stubserver.Store.Gift;
import stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.stream.Collectors;

import static stubserver.StubServer.obj;

final class Calls {
    static final int GAME_ID = 1, GAME_COST = 20;
    // turntable slots: {gameType (0 nothing, 1 gift to the peer, 2 diamonds to the player), gift id or diamonds}
    private static final int[][] SLOTS = {{1, 1}, {0, 0}, {2, 10}, {1, 2}, {0, 0}, {2, 50}, {1, 3}, {0, 0}};

    static void install(StubServer sv) {
        Store s = sv.store;
        // 1. The caller opens a channel. Payer = the non-host party, price = the host's per-minute price.
        sv.route("api/chat/video/call", true, r -> {
            User me = r.user, t = s.mustUser(r.need("uid"));
            if (t.uid == me.uid) throw new Fail(1, "you cannot call yourself");
            if (s.blocked(me.uid, t.uid)) throw new Fail(1, "this user is not available");
            for (Call c : s.calls.values()) if (c.open() && c.party(me.uid)) s.close(c); // one call at a time
            if (s.busy(t.uid)) throw new Fail(1, "the user is busy, please try later");
            Call c = new Call();
            c.channel = String.valueOf(700000 + s.nextChannel++);
            c.caller = me.uid;
            c.callee = t.uid;
            if (t.auth == 2 && me.auth != 2) { c.host = t.uid; c.payer = me.uid; }
            else if (me.auth == 2 && t.auth != 2) { c.host = me.uid; c.payer = t.uid; }
            c.price = c.host == 0 ? 0 : s.user(c.host).chargeValues;
            if (c.host == t.uid && c.price <= 0) throw new Fail(1, "this host cannot be called now");
            if (c.payer == me.uid && me.deposit < c.price) throw new Fail(8, "not enough diamonds");
            c.createdAt = c.lastSeen = Store.now();
            s.calls.put(c.channel, c);
            return obj("channel", c.channel);
        });
        // 2. Callee on accept, caller after the accept arrives: an RTC key; 8 if the payer can't pay a minute.
        sv.route("api/chat/video/join/new", true, r -> {
            Call c = open(s, r);
            if (c.payer != 0 && c.billedThrough < 0 && s.user(c.payer).deposit < c.price) throw new Fail(8, "not enough diamonds");
            c.lastSeen = Store.now();
            return obj("key", rtcKey(s, c, r.user), "expireAt", String.valueOf(Store.now() + Store.DAY), "deposit", r.user.deposit,
                    "channel", c.channel, "sustain", s.sustain(c));
        });
        // 3. Both sides once the peer is in the RTC channel; the first marks CONNECTED and bills minute 0
        //    (for a new payer minute 0 waits for newUserPay or the first renew).
        sv.route("api/chat/video/createCall", true, r -> {
            Call c = open(s, r);
            if (c.state.equals("RINGING")) {
                c.state = "CONNECTED";
                c.connectedAt = Store.now();
                if (c.payer == 0 || !s.user(c.payer).created) bill(s, c, 0);
            }
            c.lastSeen = Store.now();
            return obj("key", r.s("key").isEmpty() ? rtcKey(s, c, r.user) : r.s("key"), "deposit", r.user.deposit, "sustain", s.sustain(c));
        });
        // 4. Both sides every talk minute: the n-th renew of either side bills minute n, once per channel.
        sv.route("api/chat/video/renew", true, r -> {
            Call c = open(s, r);
            if (!c.state.equals("CONNECTED")) throw new Fail(1, "the call is not connected");
            bill(s, c, c.renews.merge(r.user.uid, 1, Integer::sum));
            c.lastSeen = Store.now();
            return obj("key", rtcKey(s, c, r.user), "deposit", r.user.deposit, "sustain", s.sustain(c));
        });
        // 5. New-user fee (minute 0 of a new payer), once per channel; a subscription SKU as cid creates a VIP order.
        sv.route("api/video/newUserPay", true, r -> {
            String cid = r.need("cid");
            if (s.subscriptions.stream().anyMatch(k -> k.uid.equals(cid))) return Payments.subscriptionOrder(s, r.user, cid);
            Call c = party(s, r, cid);
            if (c.connectedAt > 0 && c.billedThrough < 0 && r.user.uid == c.payer) {
                if (!s.billMinute(c)) throw new Fail(8, "not enough diamonds");
                c.billedThrough = 0;
            }
            if (r.user.uid == c.payer) r.user.created = false;
            return obj("deposit", r.user.deposit);
        });
        // 6. Either side, idempotent: closes the call, writes records, reports this call's totals.
        sv.route("api/chat/video/end", true, r -> {
            Call c = party(s, r, r.need("channel"));
            s.close(c);
            long secs = c.connectedAt == 0 ? 0 : (c.endedAt - c.connectedAt) / 1000;
            int video = r.user.uid == c.payer || r.user.uid == c.host ? c.spent : 0;
            return obj("video", video, "gift", c.gift, "callTime", String.format("%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60));
        });
        // 7. Before connection: cancel (caller), refuse (callee; channel "0" = AI call without channel), leave.
        sv.route("api/chat/video/cancel", true, r -> hangUp(s, r));
        sv.route("api/chat/video/refuse", true, r -> r.s("channel").equals("0") ? null : hangUp(s, r));
        // As coded, report dialogs also post {uid, kind} here; with a channel it is the callee leaving.
        sv.route("api/chat/video/leave", true, r -> r.s("channel").isEmpty() ? Social.report(s, r) : hangUp(s, r));
        // 8. Reconciliation upload: [{channelId, duration, endedAt}] or {calls: [...]}.
        sv.route("api/chat/video/report", true, r -> {
            JsonArray a = r.json != null && r.json.isJsonArray() ? r.json.getAsJsonArray()
                    : r.json != null && r.json.isJsonObject() && r.json.getAsJsonObject().has("calls") ? r.json.getAsJsonObject().getAsJsonArray("calls") : null;
            if (a == null) throw new Fail(1, "expected a JSON list of calls");
            return obj("count", a.size());
        });
        sv.route("api/chat/vvideo/channel", true, r -> { s.mustUser(r.need("userId")); return null; });
        sv.route("api/chat/vvideo/end", true, r -> { s.mustUser(r.need("userId")); return null; });
        // 9. A free, online host for an automatic call; type 1 = the user has diamonds (prefer affordable hosts).
        sv.route("api/chat/callAIB", true, r -> {
            if (r.user.auth == 2 || r.user.dnd) throw new Fail(1, "no automatic call for this account");
            List<User> l = Social.hosts(s, r.user).stream().filter(h -> s.state(h) == 1 && h.chargeValues > 0 && !h.dnd
                    && (r.i("type", 0) != 1 || h.chargeValues <= r.user.deposit)).collect(Collectors.toList());
            if (l.isEmpty()) throw new Fail(1, "no host is available now");
            return Accounts.profile(s, l.get(s.rnd.nextInt(l.size())), r.user, true);
        });
        // Greetings for a host: an IM text from the host to up to 3 online users it hasn't greeted yet.
        sv.route("api/hosts/newHelloByAIB", true, r -> {
            if (r.user.auth != 2) throw new Fail(1, "only hosts can send greetings");
            int n = 0;
            for (User u : Social.filter(s, r.user, u -> u.auth != 2 && s.online(u) && !u.alwaysOnline)) {
                if (n == 3 || !s.greeted.add(r.user.uid + ">" + u.uid)) continue;
                String text = StubServer.GSON.toJson(obj("content", "Hi, I'm " + r.user.nickname + ". Want to video chat?"));
                Relay.deliverIm(s, Relay.imMessage(s, r.user.uid, u.uid, "PRIVATE", "RC:TxtMsg", text.getBytes(StandardCharsets.UTF_8)));
                n++;
            }
            return obj("sent", n);
        });

        // gifts
        sv.route("api/gifts", true, r -> s.gifts.values().stream().map(Calls::gift).collect(Collectors.toList()));
        sv.route("api/gift/send", true, r -> {
            Gift g = s.gifts.get(r.i("uid", -1));
            if (g == null) throw new Fail(1, "gift not found");
            User to = s.mustUser(r.need("receiverId"));
            if (to.uid == r.user.uid || s.blocked(r.user.uid, to.uid)) throw new Fail(1, "this user cannot receive gifts");
            int q = r.i("quantity", 1);
            if (q < 1 || q > 9999) throw new Fail(1, "bad gift quantity");
            if (r.user.deposit < g.diamonds * q) throw new Fail(8, "not enough diamonds");
            r.user.deposit -= g.diamonds * q;
            Store.GiftLog log = s.giftLog(g.uid, r.user.uid, to.uid, q, g.diamonds * q);
            return obj("uid", log.uid, "deposit", r.user.deposit, "time", log.time);
        });
        // A gift-log id (from the peer's gift message) or a gift id.
        sv.route("api/gift", true, r -> {
            int id = r.i("uid", -1);
            for (Store.GiftLog l : s.giftLogs)
                if (l.uid == id) return obj("uid", l.giftId, "name", s.gifts.get(l.giftId).name, "icon", s.gifts.get(l.giftId).icon,
                        "diamonds", s.gifts.get(l.giftId).diamonds, "quantity", l.quantity, "senderId", l.from);
            Gift g = s.gifts.get(id);
            if (g == null) throw new Fail(1, "gift not found: " + id);
            return gift(g);
        });
        sv.route("api/game/turntable/commodity", true, r -> {
            List<Object> slots = new ArrayList<>();
            for (int i = 0; i < SLOTS.length; i++) {
                int type = SLOTS[i][0];
                Gift g = type == 1 ? s.gifts.get(SLOTS[i][1]) : null;
                String name = type == 0 ? "Thanks" : type == 2 ? SLOTS[i][1] + " diamonds" : g.name;
                slots.add(obj("gid", i + 1, "gsid", GAME_ID, "icon", g != null ? g.icon : s.img, "name", name,
                        "value", type == 1 ? g.diamonds : SLOTS[i][1], "gameType", type, "sort", i,
                        "description", type == 0 ? "No prize this time" : type == 2 ? "You won " + name : "You sent a " + name));
            }
            return obj("gsid", GAME_ID, "gameName", "Lucky wheel", "gameIcon", s.img, "gameValue", GAME_COST, "commodities", slots);
        });
        // One spin: debit the cost, draw a slot; a gift prize goes from the player to the peer as a gift log.
        sv.route("api/game/play", true, r -> {
            if (r.i("gsid", -1) != GAME_ID) throw new Fail(1, "unknown game");
            User peer = s.mustUser(r.need("userId"));
            if (r.user.deposit < GAME_COST) throw new Fail(8, "not enough diamonds");
            r.user.deposit -= GAME_COST;
            int i = s.rnd.nextInt(SLOTS.length), type = SLOTS[i][0];
            int logId = -1;
            if (type == 2) { r.user.deposit += SLOTS[i][1]; logId = 0; }
            if (type == 1) {
                Gift g = s.gifts.get(SLOTS[i][1]);
                logId = s.giftLog(g.uid, r.user.uid, peer.uid, 1, g.diamonds).uid;
            }
            return obj("isWinning", type != 0, "gid", type == 0 ? 0 : i + 1, "giftLogId", logId, "deposit", r.user.deposit);
        });
    }

    static Map<String, Object> gift(Gift g) { return obj("uid", g.uid, "name", g.name, "icon", g.icon, "diamonds", g.diamonds); }

    private static Call party(Store s, Req r, String channel) {
        Call c = s.calls.get(channel);
        if (c == null || !c.party(r.user.uid)) throw new Fail(1, "unknown channel: " + channel);
        return c;
    }

    private static Call open(Store s, Req r) {
        Call c = party(s, r, r.need("channel"));
        if (!c.open() || s.expire(c)) throw new Fail(1, "the call has ended");
        return c;
    }

    /** Bills every minute index up to n not billed yet; on a short payer the call ends with 8. */
    private static void bill(Store s, Call c, int n) {
        while (c.billedThrough < n) {
            if (!s.billMinute(c)) {
                s.close(c);
                throw new Fail(8, "not enough diamonds");
            }
            c.billedThrough++;
        }
    }

    private static Object hangUp(Store s, Req r) {
        s.close(party(s, r, r.need("channel")));
        return null;
    }

    private static String rtcKey(Store s, Call c, User u) { return "rtc-" + c.channel + "-" + u.uid + "-" + s.token(12); }
}
