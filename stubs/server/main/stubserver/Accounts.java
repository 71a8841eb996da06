// Stand-in for the app's backend server: accounts and sessions (login, register, e-mail and SMS
// codes, appkey/RTM/IM tokens), profile reads and updates, heartbeat, app config and version, and
// the profile (Broadcaster) JSON shared by the other areas.
package stubserver;

import stubserver.StubServer.Fail;
import stubserver.Store.Media;
import stubserver.Store.User;

import java.util.*;

import static stubserver.StubServer.obj;

final class Accounts {
    private static final long CODE_TTL = 10 * 60_000L;
    private static final String[][] COUNTRIES = {{"1", "United States"}, {"62", "Indonesia"}, {"60", "Malaysia"},
            {"65", "Singapore"}, {"84", "Vietnam"}, {"63", "Philippines"}, {"66", "Thailand"}, {"91", "India"},
            {"966", "Saudi Arabia"}, {"971", "United Arab Emirates"}};
    /** Indonesian provinces and some of their cities under their BPS region codes: {code, name, city code, city name, ...}. */
    private static final String[][] PROVINCES = {{"31", "DKI Jakarta", "3171", "Jakarta Selatan", "3173", "Jakarta Pusat"},
            {"32", "Jawa Barat", "3271", "Bogor", "3273", "Bandung", "3275", "Bekasi"},
            {"35", "Jawa Timur", "3573", "Malang", "3578", "Surabaya"}, {"51", "Bali", "5171", "Denpasar"}};
    private static final String[] TAGS = {"Friendly", "Beautiful", "Funny", "Good listener", "Shy", "Talkative", "Cute voice"};

    static void install(StubServer sv) {
        Store s = sv.store;
        sv.route("api/account/login", false, r -> {
            String type = r.need("type");
            switch (type) {
                case "facebook":
                    return loginOrCreate(s, "facebook:" + r.need("accessToken"), r, "");
                case "phoneNumber": {
                    Integer id = s.logins.get("phone:" + phoneKey(r));
                    User u = id == null ? null : s.user(id);
                    if (u == null || u.password == null || !u.password.equals(Store.hash(r.need("password"))))
                        throw new Fail(1, "wrong phone number or password");
                    return session(s, u, false);
                }
                case "email": {
                    String email = r.need("email").toLowerCase(Locale.ROOT);
                    checkCode(s, "email:" + email, r.need("emailCode"));
                    return loginOrCreate(s, "email:" + email, r, email.substring(0, Math.max(1, email.indexOf('@'))));
                }
                default:
                    throw new Fail(1, "unsupported login type: " + type);
            }
        });
        // Google (and deep-link) registration: an existing id logs in, a new one creates the account.
        sv.route("api/account/register", false, r -> {
            r.need("token");
            return loginOrCreate(s, r.need("platform") + ":" + r.need("id"), r, r.s("nickname"));
        });
        sv.route("api/email/send", false, r -> {
            String email = r.need("email").toLowerCase(Locale.ROOT);
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(1, "invalid e-mail address");
            sendCode(s, "email:" + email, "e-mail " + email);
            return null;
        });
        sv.route("api/phoneNumber/getCountryCode", false, r -> {
            List<Object> l = new ArrayList<>();
            for (String[] c : COUNTRIES) l.add(obj("code", c[0], "name", c[1]));
            return l;
        });
        // The file LocationManager keeps as "city": {countries: [{provinces: [{uid, name, cities: [{uid, name}]}]}]}.
        sv.route("api/cities", false, r -> {
            List<Object> provinces = new ArrayList<>();
            for (String[] p : PROVINCES) {
                List<Object> cities = new ArrayList<>();
                for (int i = 2; i < p.length; i += 2) cities.add(obj("uid", Integer.parseInt(p[i]), "name", p[i + 1]));
                provinces.add(obj("uid", Integer.parseInt(p[0]), "name", p[1], "cities", cities));
            }
            return obj("countries", List.of(obj("provinces", provinces)));
        });
        sv.route("api/phoneNumber/sendSms", false, r -> {
            String key = phoneKey(r), type = r.need("type");
            Integer owner = s.logins.get("phone:" + key);
            if (type.equals("register") && owner != null) throw new Fail(1, "this phone number is already registered");
            if (type.equals("changePassword") && owner == null) throw new Fail(1, "this phone number is not registered");
            if (type.equals("bind") && owner != null && (r.user == null || owner != r.user.uid))
                throw new Fail(1, "this phone number is bound to another account");
            sendCode(s, "sms:" + key, "phone +" + key + " (" + type + ")");
            return null;
        });
        sv.route("api/phoneNumber/verify", false, r -> {
            String key = phoneKey(r);
            checkCode(s, "sms:" + key, r.need("code"));
            s.verified.put(key, Store.now());
            return null;
        });
        sv.route("api/phoneNumber/register", false, r -> {
            String key = phoneKey(r), pw = password(r);
            if (s.logins.containsKey("phone:" + key)) throw new Fail(1, "this phone number is already registered");
            requireVerified(s, key);
            User u = s.newUser("");
            u.phone = key;
            u.password = Store.hash(pw);
            s.logins.put("phone:" + key, u.uid);
            return session(s, u, true);
        });
        sv.route("api/phoneNumber/changePassword", false, r -> {
            String key = phoneKey(r), pw = password(r);
            Integer id = s.logins.get("phone:" + key);
            if (id == null) throw new Fail(1, "this phone number is not registered");
            requireVerified(s, key);
            s.user(id).password = Store.hash(pw);
            return null;
        });
        sv.route("api/phoneNumber/bind", true, r -> {
            String key = phoneKey(r);
            Integer owner = s.logins.get("phone:" + key);
            if (owner != null && owner != r.user.uid) throw new Fail(1, "this phone number is bound to another account");
            requireVerified(s, key);
            s.logins.remove("phone:" + r.user.phone);
            r.user.phone = key;
            s.logins.put("phone:" + key, r.user.uid);
            return null;
        });
        sv.route("api/getRTMToken", true, r -> obj("token", s.renewRtm(r.user)));
        sv.route("api/rongCloudToken", true, r -> obj("token", s.renewIm(r.user)));

        sv.route("api/v3.1.0/account", true, r -> {
            if (!r.method.equals("POST")) {
                User u = r.s("uid").isEmpty() ? r.user : s.mustUser(r.s("uid"));
                return profile(s, u, r.user, true);
            }
            update(r.user, r);
            return null;
        });
        sv.route("api/account/show/new", true, r -> profile(s, s.mustUser(r.need("uid")), r.user, true));
        sv.route("api/account/chatuserinfo", true, r -> {
            User u = s.mustUser(r.need("uid"));
            return obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "portrait", u.portrait);
        });
        // A host picks its per-minute price from the charge options (option uid == price).
        sv.route("api/account/charge", true, r -> {
            if (r.user.auth != 2) throw new Fail(1, "only hosts can set a call price");
            int v = r.i("uid", -1);
            if (Arrays.stream(Store.PRICES).noneMatch(p -> p == v)) throw new Fail(1, "unknown price option");
            r.user.charge = r.user.chargeValues = v;
            return null;
        });
        sv.route("api/account/heartbeat", true, r -> {
            r.user.lastActiveAt = Store.now();
            r.user.standby = r.on("standby");
            return null;
        });
        sv.route("api/behavior", true, r -> null);
        sv.route("api/ad/statistics", false, r -> null);
        // Ends any call the user left open (the app calls this on start), 2 for an unknown appkey.
        sv.route("api/app/config", true, r -> {
            for (Store.Call c : s.calls.values()) if (c.open() && c.party(r.user.uid)) s.close(c);
            return obj("serverTime", Store.now());
        });
        // The version the properties versionBuild, versionName, versionUrl and versionForce publish (read on each
        // request); with none, the installed build (build-no header), so no update prompt appears.
        sv.route("api/app/version", false, r -> {
            Integer published = Integer.getInteger("versionBuild");
            if (published != null) return obj("version", published, "summary", "Version " + System.getProperty("versionName", "" + published),
                    "url", System.getProperty("versionUrl", ""), "force", Boolean.getBoolean("versionForce"));
            int build = 1;
            try { build = Math.max(1, Integer.parseInt(r.header("build-no").trim())); } catch (NumberFormatException ignored) { }
            return obj("version", build, "summary", "", "url", "", "force", false);
        });
        sv.route("api/user/load-tags", true, r -> {
            List<Object> l = new ArrayList<>();
            for (String t : TAGS) l.add(obj("content", t, "check", false));
            return obj("tags", l);
        });
    }

    // ---- sessions
    static Map<String, Object> session(Store s, User u, boolean created) {
        String key = s.newAppkey(u), rtm = s.rtmToken(u);
        u.lastActiveAt = Store.now();
        return obj("appkey", key, "token", key, "uid", String.valueOf(u.uid), "RTMToken", rtm, "rtmToken", rtm,
                "rcToken", obj("token", s.imToken(u)), "nickname", u.nickname, "portrait", u.portrait,
                "jpushAlias", "u" + u.uid, "newCreated", created, "isNewCreated", created);
    }

    private static Object loginOrCreate(Store s, String key, StubServer.Req r, String nickname) {
        Integer id = s.logins.get(key);
        if (id != null) return session(s, s.user(id), false);
        User u = s.newUser(nickname);
        if (!r.s("cover").isEmpty()) u.portrait = r.s("cover");
        if (!r.s("gender").isEmpty()) u.gender = gender(r.s("gender"));
        if (!r.s("birthday").isEmpty()) u.birthday = birthday(r.s("birthday"));
        s.logins.put(key, u.uid);
        return session(s, u, true);
    }

    /**
     * This stub only prints the code to the server console and sends nothing by e-mail or SMS, so
     * the code must be read from the console; the real server is meant to deliver it to the
     * address or phone being verified.
     */
    private static void sendCode(Store s, String key, String to) {
        String code = s.sixDigits();
        s.codes.put(key, new Store.Code(code, Store.now()));
        System.out.println("[stub] verification code for " + to + ": " + code + " (nothing is sent; valid 10 minutes)");
    }

    private static void checkCode(Store s, String key, String code) {
        Store.Code c = s.codes.get(key);
        if (c == null || Store.now() - c.at > CODE_TTL || !c.code.equals(code)) throw new Fail(1, "wrong or expired verification code");
        s.codes.remove(key);
    }

    private static void requireVerified(Store s, String key) {
        Long at = s.verified.remove(key);
        if (at == null || Store.now() - at > CODE_TTL) throw new Fail(1, "please verify the phone number first");
    }

    static String phoneKey(StubServer.Req r) {
        String cc = r.need("countryCode").replaceAll("[^0-9]", ""), n = r.need("phoneNumber").replaceAll("[^0-9]", "");
        if (cc.isEmpty() || n.length() < 4) throw new Fail(1, "invalid phone number");
        return cc + "-" + n;
    }

    private static String password(StubServer.Req r) {
        String pw = r.need("password");
        if (pw.length() < 6) throw new Fail(1, "the password needs at least 6 characters");
        return pw;
    }

    // ---- profile updates: form (nickname | portrait | gender+birthday) and JSON (any of the fields)
    private static void update(User u, StubServer.Req r) {
        int n = 0;
        if (!r.s("nickname").isEmpty()) {
            if (r.s("nickname").length() > 30) throw new Fail(1, "nickname is too long");
            u.nickname = r.s("nickname"); n++;
        }
        if (!r.s("portrait").isEmpty()) { u.portrait = r.s("portrait"); n++; }
        if (!r.s("gender").isEmpty()) { u.gender = gender(r.s("gender")); n++; }
        if (!r.s("birthday").isEmpty()) { u.birthday = birthday(r.s("birthday")); n++; }
        if (r.p.containsKey("intro")) { u.intro = limit(r.s("intro"), 200); n++; }
        if (r.p.containsKey("domain")) { u.domain = limit(r.s("domain"), 50); n++; }
        if (!r.s("province").isEmpty()) { u.province = number(r, "province"); n++; }
        if (!r.s("city").isEmpty()) { u.city = number(r, "city"); n++; }
        if (!r.s("country").isEmpty()) { u.country = number(r, "country"); n++; }
        if (n == 0) throw new Fail(1, "nothing to update");
    }

    private static String limit(String v, int max) {
        if (v.length() > max) throw new Fail(1, "text is too long (max " + max + ")");
        return v;
    }

    private static int number(StubServer.Req r, String k) {
        int v = r.i(k, Integer.MIN_VALUE);
        if (v == Integer.MIN_VALUE) throw new Fail(1, "bad value for " + k);
        return v;
    }

    static int gender(String g) {
        switch (g.toLowerCase(Locale.ROOT)) {
            case "0": case "female": return 0;
            case "1": case "male": return 1;
            default: throw new Fail(1, "bad gender value");
        }
    }

    /** Epoch ms, kept as an ms string. */
    static String birthday(String b) {
        if (b.matches("-?\\d+")) return String.valueOf(Long.parseLong(b));
        throw new Fail(1, "bad birthday value");
    }

    // ---- JSON shapes
    /** The Broadcaster object; ambiguous Java field names are sent under each candidate name. */
    static Map<String, Object> profile(Store s, User u, User viewer, boolean full) {
        boolean self = viewer != null && viewer.uid == u.uid, vip = s.vip(u);
        Map<String, Object> m = obj("uid", String.valueOf(u.uid), "nickname", u.nickname, "portrait", u.portrait,
                "auth", u.auth, "chargeValues", u.chargeValues, "charge", u.charge, "state", s.state(u),
                "followState", viewer != null && s.follows(viewer.uid, u.uid) ? 1 : 0, "likeCount", s.likeCount(u.uid),
                "lastActiveAt", s.lastActive(u), "registerTime", u.createdAt, "createdAt", u.createdAt,
                "DND", u.dnd, "dnd", u.dnd, "isDND", u.dnd, "birthday", u.birthday, "gender", u.gender,
                "province", u.province, "city", u.city, "country", u.country, "intro", u.intro, "domain", u.domain,
                "vipEndTime", u.vipEndTime, "isValid", vip ? 1 : 0, "valid", vip ? 1 : 0, "level", vip ? u.level : 0,
                "endDate", u.endDate);
        if (self) {
            m.putAll(obj("deposit", u.deposit, "totalInpour", u.totalInpour, "created", u.created, "isCreated", u.created,
                    "recharge", u.recharge, "isRecharge", u.recharge, "phone", u.phone));
            if (u.auth == 2) {
                List<Object> charges = new ArrayList<>();
                for (int p : Store.PRICES) charges.add(obj("uid", p, "name", p + " diamonds/min", "value", String.valueOf(p)));
                m.put("charges", charges);
            }
        }
        if (full) {
            List<Object> photos = new ArrayList<>(), videos = new ArrayList<>();
            for (Media x : s.media.values())
                if (x.userId == u.uid) (x.type.equals("photo") ? photos : videos).add(media(s, x, viewer));
            m.put("photos", photos);
            m.put("videos", videos);
            Map<Integer, Long> byGift = new LinkedHashMap<>(), byFan = new HashMap<>();
            for (Store.GiftLog g : s.giftLogs)
                if (g.to == u.uid) {
                    byGift.merge(g.giftId, (long) g.quantity, Long::sum);
                    byFan.merge(g.from, (long) g.diamonds, Long::sum);
                }
            List<Object> presents = new ArrayList<>();
            for (Integer gid : byGift.keySet()) {
                Store.Gift g = s.gifts.get(gid);
                if (g != null) presents.add(obj("uid", g.uid, "userId", u.uid, "type", "gift", "url", g.icon, "cover", g.icon, "diamonds", g.diamonds));
            }
            m.put("presents", presents);
            List<Map.Entry<Integer, Long>> fans = new ArrayList<>(byFan.entrySet());
            fans.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            List<Object> board = new ArrayList<>();
            for (Map.Entry<Integer, Long> f : fans.subList(0, Math.min(10, fans.size()))) {
                User fan = s.user(f.getKey());
                board.add(obj("userId", fan.uid, "nickname", fan.nickname, "portrait", fan.portrait, "diamonds", f.getValue(), "ranking", board.size() + 1));
            }
            m.put("leaderboardArrs", board);
        }
        return m;
    }

    /** MediaEntity; pay = the viewer may play it (owner, or unlocked by a payment). */
    static Map<String, Object> media(Store s, Media x, User viewer) {
        boolean pay = viewer != null && (viewer.uid == x.userId || s.paidMedia.contains(viewer.uid + ":" + x.uid));
        return obj("uid", x.uid, "userId", x.userId, "type", x.type, "url", x.url, "cover", x.cover, "diamonds", x.diamonds,
                "duration", x.duration, "selected", x.selected, "pay", pay, "locked", x.locked);
    }
}
