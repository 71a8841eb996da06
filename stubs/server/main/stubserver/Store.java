// Stand-in for the app's backend server: the in-memory state (accounts, media, calls, gifts,
// orders, invites, income, relay queues), the seed data and the rules shared by several areas.
package stubserver;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

final class Store {
    static final int SYSTEM_UID = 10000;
    static final long DAY = 86_400_000L;
    static final long ONLINE_WINDOW = 90_000L;
    final SecureRandom rnd = new SecureRandom();
    String base, img; // public URL of this server (ends in "/"), the seed picture
    /** Whether payment providers (Google Play, PayPal, Codapay, Dokypay) confirm payments: the stand-in reaches none. */
    boolean providerConfirms;

    static final class User {
        int uid, auth, deposit, chargeValues, charge, gender = 1, province, city, country, isValid, level;
        String nickname = "", portrait = "", intro = "", domain = "", phone = "", birthday = "0", endDate = "0";
        String password, inviteCode;
        long createdAt, lastActiveAt, vipEndTime, totalInpour;
        boolean created = true, recharge, dnd, standby, alwaysOnline;
        Integer invitedBy;
    }
    static final class Media { int uid, userId, diamonds, duration, plays; String type, url, cover, title; boolean locked, selected; }
    static final class Gift { final int uid, diamonds; final String name, icon;
        Gift(int uid, String name, String icon, int diamonds) { this.uid = uid; this.name = name; this.icon = icon; this.diamonds = diamonds; } }
    static final class GiftLog { int uid, giftId, from, to, quantity, diamonds; long time; }
    static final class Call {
        String channel; int caller, callee, payer, host, price, spent, gift, billedThrough = -1;
        String state = "RINGING"; long createdAt, connectedAt, endedAt, lastSeen;
        final Map<Integer, Integer> renews = new HashMap<>();
        boolean party(int uid) { return uid == caller || uid == callee; }
        boolean open() { return !state.equals("ENDED"); }
    }
    static final class Commodity { String uid, name, icon = "", currency = "USD", discount = "0"; int value, price, bonus, level, days; boolean vipForFirstTopUp, subscription; }
    static final class Order { long oid; int user, value, bonus, price, payType, channelType, level, days, status; String sku, txn; Integer referee; boolean subscription, vipForFirstTopUp; long createdAt; }
    static final class Record { int owner, userId, role, time; long createdAt; }
    static final class InviteLog { int pid, owner, sourceid, categoryId; long value, score, createdAt; }
    static final class Income { int uid; String kind; long amount, time; Income(int u, String k, long a, long t) { uid = u; kind = k; amount = a; time = t; } }
    static final class Code { String code; long at; Code(String c, long a) { code = c; at = a; } }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> appkeys = new HashMap<>(), imTokens = new HashMap<>(), rtmTokens = new HashMap<>();
    final Map<Integer, String> imTokenOf = new HashMap<>(), rtmTokenOf = new HashMap<>();
    final Map<String, Integer> logins = new HashMap<>(); // "phone:cc-number", "email:x", "facebook:token", "<platform>:id"
    final Map<String, Code> codes = new HashMap<>();     // "sms:cc-number" / "email:x" -> last code sent
    final Map<String, Long> verified = new HashMap<>();  // "cc-number" -> time of the last good verify
    final Map<Integer, Media> media = new LinkedHashMap<>();
    final Set<String> paidMedia = new HashSet<>();       // viewer + ":" + mid
    final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    final List<GiftLog> giftLogs = new ArrayList<>();
    final Map<String, Call> calls = new LinkedHashMap<>();
    final List<Commodity> commodities = new ArrayList<>(), subscriptions = new ArrayList<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Set<String> processedPurchases = new HashSet<>();
    final List<Record> records = new ArrayList<>();
    final List<InviteLog> inviteLogs = new ArrayList<>();
    final List<Income> income = new ArrayList<>();
    final Set<String> follows = new HashSet<>(), blocks = new HashSet<>(), greeted = new HashSet<>(); // "a>b"
    final List<Map<String, Object>> reports = new ArrayList<>(), robotMessages = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    final Map<Integer, Deque<Map<String, Object>>> imQueues = new HashMap<>(), rtmQueues = new HashMap<>();
    final Map<Integer, Long> rtmSeen = new HashMap<>();
    int nextUid = 200001, nextMid = 5001, nextLog = 1000001, nextPid = 1, nextChannel = 1;
    long nextOid = 880000001L, nextMsg = 1;

    static long now() { return System.currentTimeMillis(); }

    // ---- users, sessions, tokens
    User user(int uid) { return users.get(uid); }
    User user(String uid) { try { return users.get(Integer.parseInt(uid.trim())); } catch (RuntimeException e) { return null; } }
    User mustUser(String uid) { User u = user(uid); if (u == null) throw new StubServer.Fail(1, "user not found: " + uid); return u; }

    User newUser(String nickname) {
        User u = new User();
        u.uid = nextUid++;
        u.nickname = nickname == null || nickname.isEmpty() ? "User" + u.uid : nickname;
        u.createdAt = u.lastActiveAt = now();
        u.inviteCode = inviteCode();
        users.put(u.uid, u);
        robot(u.uid, "Welcome, " + u.nickname + "! Say hello to a host to start a video chat.");
        return u;
    }

    String inviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 6; i++) b.append(chars.charAt(rnd.nextInt(chars.length())));
            String c = b.toString();
            if (users.values().stream().noneMatch(u -> c.equals(u.inviteCode))) return c;
        }
    }

    String token(int len) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) b.append(Integer.toHexString(rnd.nextInt(16)));
        return b.toString();
    }

    String newAppkey(User u) { String k = token(32); appkeys.put(k, u.uid); return k; }
    String imToken(User u) { String t = imTokenOf.get(u.uid); return t != null ? t : renewIm(u); }
    String renewIm(User u) { String t = "im" + token(30); imTokens.put(t, u.uid); imTokenOf.put(u.uid, t); return t; }
    String rtmToken(User u) { String t = rtmTokenOf.get(u.uid); return t != null ? t : renewRtm(u); }
    String renewRtm(User u) { String t = "rtm" + token(29); rtmTokens.put(t, u.uid); rtmTokenOf.put(u.uid, t); return t; }
    User byAppkey(String k) { Integer id = k == null ? null : appkeys.get(k); return id == null ? null : users.get(id); }

    static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    String sixDigits() { return String.format("%06d", rnd.nextInt(1_000_000)); }

    // ---- presence, follows, blocks
    boolean online(User u) { return u.alwaysOnline || now() - u.lastActiveAt < ONLINE_WINDOW; }
    long lastActive(User u) { return u.alwaysOnline ? now() : u.lastActiveAt; }
    int state(User u) { return busy(u.uid) ? 2 : online(u) ? 1 : 0; }
    boolean follows(int a, int b) { return follows.contains(a + ">" + b); }
    int likeCount(int uid) { int n = 0; for (String f : follows) if (f.endsWith(">" + uid)) n++; return n; }
    boolean blocked(int a, int b) { return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a); }
    boolean vip(User u) { return u.isValid == 1 && u.vipEndTime > now(); }

    /** The first-recharge offer: never recharged and registered less than a day ago. */
    boolean firstPayEligible(User u) { return !u.recharge && now() - u.createdAt < DAY; }

    // ---- calls: a user is busy while one of its channels rings or is connected
    boolean busy(int uid) {
        for (Call c : calls.values()) if (c.open() && c.party(uid) && !expire(c)) return true;
        return false;
    }

    /** Ends a channel that rang for over 60 s or was connected but not renewed for 3 minutes. */
    boolean expire(Call c) {
        long idle = now() - c.lastSeen;
        if (c.state.equals("RINGING") && idle > 60_000 || c.state.equals("CONNECTED") && idle > 180_000) {
            close(c);
            return true;
        }
        return false;
    }

    void close(Call c) {
        if (!c.open()) return;
        boolean connected = c.state.equals("CONNECTED");
        c.state = "ENDED";
        c.endedAt = now();
        int secs = connected ? (int) ((c.endedAt - c.connectedAt) / 1000) : 0;
        record(c.caller, c.callee, 1, secs);
        record(c.callee, c.caller, 0, secs);
        if (connected && c.payer != 0) user(c.payer).created = false;
    }

    private void record(int owner, int peer, int role, int secs) {
        Record r = new Record();
        r.owner = owner; r.userId = peer; r.role = role; r.time = secs; r.createdAt = now();
        records.add(r);
    }

    /** Debits the payer one minute and credits the host; false when the payer is short. */
    boolean billMinute(Call c) {
        if (c.payer == 0 || c.price <= 0) return true;
        User p = user(c.payer);
        if (p.deposit < c.price) return false;
        p.deposit -= c.price;
        c.spent += c.price;
        earn(c.host, "video", c.price);
        return true;
    }

    int sustain(Call c) { return c.payer == 0 || c.price <= 0 ? -1 : user(c.payer).deposit / c.price; }

    Call activeCall(int a, int b) {
        for (Call c : calls.values()) if (c.state.equals("CONNECTED") && c.party(a) && c.party(b)) return c;
        return null;
    }

    // ---- money
    void earn(int uid, String kind, long amount) { if (amount > 0) income.add(new Income(uid, kind, amount, now())); }

    GiftLog giftLog(int giftId, int from, int to, int quantity, int diamonds) {
        GiftLog g = new GiftLog();
        g.uid = nextLog++; g.giftId = giftId; g.from = from; g.to = to; g.quantity = quantity; g.diamonds = diamonds; g.time = now();
        giftLogs.add(g);
        earn(to, "gift", diamonds);
        Call c = activeCall(from, to);
        if (c != null) c.gift += diamonds;
        return g;
    }

    /** Marks an order paid and credits it; false when it was already paid. */
    boolean pay(Order o, String txn) {
        if (o.status == 1) return false;
        o.status = 1;
        o.txn = txn;
        User u = user(o.user);
        if (o.subscription) {
            long end = Math.max(now(), u.vipEndTime) + o.days * DAY;
            u.isValid = 1; u.level = o.level; u.vipEndTime = end; u.endDate = String.valueOf(end);
        } else {
            boolean bonus = !o.vipForFirstTopUp || u.totalInpour <= 0;
            u.deposit += o.value + (bonus ? o.bonus : 0);
        }
        u.totalInpour += o.price;
        u.recharge = true;
        int diamonds = o.value;
        if (o.referee != null && user(o.referee) != null) earn(o.referee, "order", diamonds / 10);
        if (u.invitedBy != null && user(u.invitedBy) != null) {
            long score = diamonds / 10;
            earn(u.invitedBy, "share", score);
            inviteLog(u.invitedBy, u.uid, 1, diamonds, score);
        }
        pushSystem(u.uid, 20, "Payment succeeded: order " + o.oid + (o.subscription ? " (VIP)" : ", +" + o.value + " diamonds"));
        return true;
    }

    void inviteLog(int owner, int source, int category, long value, long score) {
        InviteLog l = new InviteLog();
        l.pid = nextPid++; l.owner = owner; l.sourceid = source; l.categoryId = category; l.value = value; l.score = score; l.createdAt = now();
        inviteLogs.add(l);
    }

    // ---- messages the server itself sends
    void robot(int to, String text) {
        robotMessages.add(new LinkedHashMap<>(Map.of("to", to, "text", text, "createdAt", now(), "senderId", SYSTEM_UID)));
    }

    /** Queues a SYSTEM-conversation RC:TxtMsg whose text is SystemMsg JSON {contentType, content}. */
    void pushSystem(int to, int contentType, String text) {
        String sys = StubServer.GSON.toJson(Map.of("contentType", contentType, "content", text));
        Relay.deliverIm(this, Relay.imMessage(this, SYSTEM_UID, to, "SYSTEM", "RC:TxtMsg",
                StubServer.GSON.toJson(Map.of("content", sys)).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    static String month(long t, int back) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(c.getTime());
    }

    String putFile(String name, String type, byte[] bytes) {
        String id = (files.size() + 1) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(id, bytes);
        fileTypes.put(id, type);
        return base + "files/" + id;
    }

    // ---- seed data
    // The seed picture: an opaque blue-grey square, seen on light and dark backgrounds.
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mOomDCHJMQwqmFUw/DVAAAkvaQQwY643wAAAABJRU5ErkJggg==");
    static final int[] PRICES = {20, 40, 60, 80, 100};

    void seed() {
        String img = this.img = putFile("seed.png", "image/png", PNG);
        String vid = putFile("seed.mp4", "video/mp4", new byte[0]);
        User sys = new User();
        sys.uid = SYSTEM_UID; sys.nickname = "Assistant"; sys.portrait = img; sys.alwaysOnline = true; sys.created = false;
        sys.createdAt = now(); sys.inviteCode = "SYSTEM";
        users.put(sys.uid, sys);
        String[] names = {"Alice", "Bella", "Chloe", "Dina", "Eva"};
        for (int i = 0; i < names.length; i++) {
            User h = seedUser(100001 + i, names[i], "202555000" + (i + 1), img);
            h.auth = 2; h.gender = 0; h.charge = h.chargeValues = PRICES[i % PRICES.length];
            h.intro = "Hi, I am " + names[i] + "."; h.country = 1; h.birthday = String.valueOf(631152000000L + i * 40_000_000_000L);
            for (int k = 0; k < 3; k++) {
                Media m = new Media();
                m.uid = nextMid++; m.userId = h.uid; m.type = k < 2 ? "photo" : "video"; m.url = k < 2 ? img : vid;
                m.cover = img; m.title = m.type + k; m.selected = k == 0 || k == 2; m.duration = k == 2 ? 15 : 0;
                m.locked = k == 2 && i % 2 == 0; m.diamonds = k == 2 ? 30 : 0;
                media.put(m.uid, m);
            }
        }
        seedUser(100100, "Tester", "2025550100", img);
        String[][] g = {{"Rose", "10"}, {"Kiss", "20"}, {"Heart", "50"}, {"Cake", "99"}, {"Car", "520"}, {"Castle", "1314"}};
        for (int i = 0; i < g.length; i++) gifts.put(i + 1, new Gift(i + 1, g[i][0], img, Integer.parseInt(g[i][1])));
        String[][] c = {{"diamond_60", "60", "99", "0"}, {"diamond_300", "300", "499", "30"}, {"diamond_650", "650", "999", "80"},
                {"diamond_1400", "1400", "1999", "200"}, {"diamond_3800", "3800", "4999", "600"}};
        for (String[] x : c) commodity(x[0], x[1] + " diamonds", Integer.parseInt(x[1]), Integer.parseInt(x[2]), Integer.parseInt(x[3]), false);
        commodity("1000000", "First recharge 600", 600, 99, 300, true).discount = "0.8";
        commodity("1000002", "First recharge 1500", 1500, 499, 600, true).discount = "0.7";
        String[][] s = {{"vip_week", "499", "1", "7"}, {"vip_month", "1499", "2", "30"}, {"vip_quarter", "3499", "3", "90"}};
        for (String[] x : s) {
            Commodity k = new Commodity();
            k.uid = x[0]; k.name = x[0]; k.price = Integer.parseInt(x[1]); k.level = Integer.parseInt(x[2]); k.days = Integer.parseInt(x[3]);
            k.subscription = true;
            subscriptions.add(k);
        }
        robot(0, "Tip: keep your profile photo clear and friendly.");
    }

    private User seedUser(int uid, String name, String phone, String img) {
        User u = new User();
        u.uid = uid; u.nickname = name; u.portrait = img; u.alwaysOnline = true; u.created = false;
        u.createdAt = now() - 30 * DAY; u.password = hash("secret1"); u.phone = "1-" + phone; u.inviteCode = inviteCode();
        users.put(uid, u);
        logins.put("phone:" + u.phone, uid);
        return u;
    }

    private Commodity commodity(String uid, String name, int value, int price, int bonus, boolean first) {
        Commodity k = new Commodity();
        k.uid = uid; k.name = name; k.value = value; k.price = price; k.bonus = bonus; k.vipForFirstTopUp = first;
        k.icon = img;
        commodities.add(k);
        return k;
    }
}
