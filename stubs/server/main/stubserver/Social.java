// Stand-in for the app's backend server: discovery (hot, recommend, online users, match, search),
// follows, blocks, reports, call records, robot messages, and media (upload, lists, cover, remove,
// lock, paid unlock, play count).
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Media;
import stubserver.Store.User;

import java.util.*;
import java.util.stream.Collectors;

import static stubserver.StubServer.obj;
import static stubserver.StubServer.page;

final class Social {
    static void install(StubServer sv) {
        Store s = sv.store;
        String promo = s.putFile("promo.html", "text/html; charset=utf-8", ("<html><body><h1>Diamond week</h1>"
                + "<a href=\"javascript:app.linkTo('account')\">Top up</a></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        sv.route("api/getHotList", true, r -> obj("broadcasters", cards(s, r.user, page(hosts(s, r.user), r.i("begin", 0), r.i("count", 200)))));
        sv.route("api/recommend", true, r -> obj("broadcasters", cards(s, r.user, page(hosts(s, r.user), r.i("begin", 0), r.i("count", 18))),
                "banners", banners(s, promo)));
        // Hosts look at the online (non-host) users.
        sv.route("api/recommend/users", true, r -> {
            List<User> l = s.users.values().stream().filter(u -> u.auth != 2 && visible(s, r.user, u))
                    .sorted(Comparator.comparingLong((User u) -> -s.lastActive(u))).collect(Collectors.toList());
            int size = r.i("size", 50);
            return obj("users", page(l, r.i("page", 0) * size, size).stream().map(u -> user(s, u)).collect(Collectors.toList()),
                    "banners", banners(s, promo));
        });
        sv.route("api/match", true, r -> {
            List<User> l = hosts(s, r.user).stream().filter(u -> s.state(u) == 1).collect(Collectors.toList());
            Collections.shuffle(l, s.rnd);
            List<Object> out = new ArrayList<>(), charges = new ArrayList<>();
            for (User u : l.subList(0, Math.min(10, l.size())))
                out.add(obj("uid", u.uid, "nickname", u.nickname, "portrait", u.portrait, "charge", u.charge,
                        "province", u.province, "city", u.city, "country", u.country, "selected", out.isEmpty()));
            for (int p : Store.PRICES) charges.add(obj("uid", p, "name", p + " diamonds/min", "value", String.valueOf(p)));
            return obj("broadcasters", out, "charges", charges);
        });
        sv.route("api/account/host/search", true, r -> {
            String q = r.need("text").toLowerCase(Locale.ROOT);
            return s.users.values().stream().filter(u -> visible(s, r.user, u)
                    && (String.valueOf(u.uid).equals(q) || u.auth == 2 && u.nickname.toLowerCase(Locale.ROOT).contains(q)))
                    .map(u -> user(s, u)).collect(Collectors.toList());
        });

        // follows: state 1 follows, 0 unfollows
        sv.route("api/like", true, r -> {
            User t = s.mustUser(r.need("uid"));
            if (t.uid == r.user.uid) throw new Fail(1, "you cannot follow yourself");
            if (r.i("state", 1) == 1) s.follows.add(r.user.uid + ">" + t.uid);
            else s.follows.remove(r.user.uid + ">" + t.uid);
            return obj("likeCount", s.likeCount(t.uid), "followState", s.follows(r.user.uid, t.uid) ? 1 : 0);
        });
        // who follows me (FollowFrg for hosts, which pages by index)
        sv.route("api/user/followedList", true, r -> {
            int count = r.i("count", 12);
            return cards(s, r.user, page(filter(s, r.user, u -> s.follows(u.uid, r.user.uid)), r.i("begin", 0) * count, count));
        });
        // whom I follow (FollowFrg pages by index with count 12, FollowActivity by offset with count 18)
        sv.route("api/user/followerList", true, r -> {
            int count = r.i("count", 18), begin = r.i("begin", 0);
            return cards(s, r.user, page(filter(s, r.user, u -> s.follows(r.user.uid, u.uid)), count == 12 ? begin * count : begin, count));
        });
        sv.route("api/block", true, r -> {
            User t = s.mustUser(r.need("uid"));
            if (t.uid == r.user.uid || t.uid == Store.SYSTEM_UID) throw new Fail(1, "this user cannot be blocked");
            s.blocks.add(r.user.uid + ">" + t.uid);
            s.follows.remove(r.user.uid + ">" + t.uid);
            s.follows.remove(t.uid + ">" + r.user.uid);
            return null;
        });
        sv.route("api/report", true, r -> report(s, r));
        sv.route("api/account/callrecord", true, r -> {
            List<Object> out = new ArrayList<>();
            for (int i = s.records.size() - 1; i >= 0; i--) {
                Store.Record x = s.records.get(i);
                User peer = s.user(x.userId);
                if (x.owner == r.user.uid && peer != null)
                    out.add(obj("userId", x.userId, "nickname", peer.nickname, "portrait", peer.portrait, "role", x.role,
                            "time", x.time, "createdAt", String.valueOf(x.createdAt)));
            }
            return obj("records", page(out, r.i("begin", 0), r.i("count", 18)));
        });
        sv.route("api/chat/message/robot", true, r -> {
            long since = r.l("timestamp", 0);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> m : s.robotMessages) {
                int to = (Integer) m.get("to");
                if ((to == 0 || to == r.user.uid) && (Long) m.get("createdAt") > since)
                    out.add(obj("text", m.get("text"), "createdAt", String.valueOf(m.get("createdAt")), "senderId", String.valueOf(m.get("senderId"))));
            }
            return out;
        });

        // media
        sv.route("api/account/media", true, r -> r.method.equals("POST") ? upload(s, r) : mediaList(s, r));
        sv.route("api/account/media/cover", true, r -> {
            Media m = own(s, r, "uid");
            for (Media x : s.media.values()) if (x.userId == m.userId && x.type.equals(m.type)) x.selected = x == m;
            return null;
        });
        sv.route("api/account/media/remove", true, r -> {
            s.media.remove(own(s, r, "uid").uid);
            return null;
        });
        sv.route("api/setMediaLocked", true, r -> {
            Media m = own(s, r, "mid");
            m.locked = r.on("locked");
            if (m.locked && m.diamonds <= 0) m.diamonds = 30;
            return Accounts.media(s, m, r.user);
        });
        // Paid unlock: debits the viewer the item's price, credits the owner, marks (viewer, item) paid.
        sv.route("api/payMediaLocked", true, r -> {
            Media m = find(s, r.need("mid"));
            if (!r.s("uid").isEmpty() && !r.s("uid").equals(String.valueOf(m.userId))) throw new Fail(1, "media owner mismatch");
            String key = r.user.uid + ":" + m.uid;
            if (m.locked && m.userId != r.user.uid && !s.paidMedia.contains(key)) {
                if (r.user.deposit < m.diamonds) throw new Fail(8, "not enough diamonds");
                r.user.deposit -= m.diamonds;
                s.earn(m.userId, "video", m.diamonds);
                s.paidMedia.add(key);
            }
            return obj("deposit", r.user.deposit);
        });
        sv.route("api/media/play", true, r -> {
            Media m = find(s, r.need("mid"));
            return obj("plays", ++m.plays);
        });
        sv.route("api/media/isLock", true, r -> {
            Media m = find(s, r.need("mid"));
            User v = r.s("uid").isEmpty() ? r.user : s.mustUser(r.s("uid"));
            boolean pay = v.uid == m.userId || s.paidMedia.contains(v.uid + ":" + m.uid);
            return obj("mid", m.uid, "locked", m.locked && !pay, "pay", pay);
        });
        // Raw upload: body = file bytes, headers filename and filetype (0 image, else video); data = its URL here.
        sv.route("api/storage/upload", true, r -> {
            if (r.body.length == 0) throw new Fail(1, "empty upload body");
            String name = r.header("filename").isEmpty() ? "upload" : r.header("filename");
            return s.putFile(name, "0".equals(r.header("filetype").trim()) ? "image/jpeg" : "video/mp4", r.body);
        });
    }

    static boolean visible(Store s, User viewer, User u) {
        return u.uid != viewer.uid && u.uid != Store.SYSTEM_UID && !s.blocked(viewer.uid, u.uid);
    }

    static List<User> filter(Store s, User viewer, java.util.function.Predicate<User> p) {
        return s.users.values().stream().filter(u -> visible(s, viewer, u) && p.test(u)).collect(Collectors.toList());
    }

    /** Hosts the viewer may see: online ones first, then by followers. */
    static List<User> hosts(Store s, User viewer) {
        List<User> l = filter(s, viewer, u -> u.auth == 2);
        l.sort(Comparator.comparingInt((User u) -> s.state(u) == 0 ? 1 : 0).thenComparingInt(u -> -s.likeCount(u.uid)).thenComparingInt(u -> u.uid));
        return l;
    }

    static List<Object> cards(Store s, User viewer, List<User> l) {
        return l.stream().map(u -> (Object) Accounts.profile(s, u, viewer, false)).collect(Collectors.toList());
    }

    static Map<String, Object> user(Store s, User u) {
        return obj("uid", u.uid, "nickname", u.nickname, "portrait", u.portrait, "balance", u.deposit, "auth", u.auth, "state", s.state(u));
    }

    /** One banner: the promotion page served here, opened as a web page (target 0). */
    static List<Object> banners(Store s, String page) {
        return List.of(obj("cover", s.img, "link", page, "target", 0));
    }

    /** A report of a user (uid "10000" or "0" = the app itself): {reporter, uid, kind, text}. */
    static Object report(Store s, Req r) {
        s.reports.add(obj("reporter", r.user.uid, "uid", r.s("uid"), "kind", r.s("kind"), "text", r.s("text"), "time", Store.now()));
        return null;
    }

    private static Media find(Store s, String mid) {
        Media m = null;
        try { m = s.media.get(Integer.parseInt(mid)); } catch (NumberFormatException ignored) { }
        if (m == null) throw new Fail(1, "media not found: " + mid);
        return m;
    }

    private static Media own(Store s, Req r, String key) {
        Media m = find(s, r.need(key));
        if (m.userId != r.user.uid) throw new Fail(1, "not your media item");
        return m;
    }

    private static Object mediaList(Store s, Req r) {
        User owner = r.s("uid").isEmpty() ? r.user : s.mustUser(r.s("uid"));
        String type = r.s("type").isEmpty() ? "all" : r.s("type");
        boolean withLocked = owner.uid == r.user.uid || r.on("locked");
        List<Object> out = new ArrayList<>();
        List<Media> l = new ArrayList<>(s.media.values());
        Collections.reverse(l);
        for (Media m : l)
            if (m.userId == owner.uid && (type.equals("all") || type.equals(m.type)) && (withLocked || !m.locked))
                out.add(Accounts.media(s, m, r.user));
        return out;
    }

    private static Object upload(Store s, Req r) {
        String type = r.need("type");
        if (!type.equals("photo") && !type.equals("video")) throw new Fail(1, "type must be photo or video");
        Media m = new Media();
        m.uid = s.nextMid++; m.userId = r.user.uid; m.type = type; m.url = r.need("path");
        m.cover = r.s("cover").isEmpty() ? m.url : r.s("cover"); m.title = r.s("title");
        m.diamonds = type.equals("video") ? 30 : 0;
        m.selected = s.media.values().stream().noneMatch(x -> x.userId == m.userId && x.type.equals(type));
        s.media.put(m.uid, m);
        return Accounts.media(s, m, r.user);
    }
}
