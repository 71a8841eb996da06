// Stand-in for the app's backend server: commodities and the first-recharge offer, orders, Google
// Play / PayPal / Codapay confirmation (the stand-in reaches no payment provider, so none is
// confirmed and every order stays unpaid), subscriptions (VIP), the third-party payment page,
// invites and host income.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Commodity;
import stubserver.Store.Order;
import stubserver.Store.User;

import java.util.*;

import static stubserver.StubServer.obj;

final class Payments {
    static void install(StubServer sv) {
        Store s = sv.store;
        sv.route("api/pay/thirdPartyPayment/new", true, r -> {
            List<Object> items = new ArrayList<>();
            for (Commodity k : offered(s, r.user))
                items.add(obj("uid", k.uid, "name", k.name, "icon", k.icon, "value", String.valueOf(k.value), "price", k.price,
                        "bonus", k.bonus, "discount", k.discount, "currency", k.currency, "showPrice", "", "vipForFirstTopUp", k.vipForFirstTopUp));
            List<Object> payments = List.of(
                    obj("paymentName", "Google Play", "payIconPath", s.img, "payType", 0, "channelType", 0, "outside", 0, "commodities", items),
                    obj("paymentName", "Web payment", "payIconPath", s.img, "payType", 1, "channelType", 1, "outside", 0, "commodities", items));
            return obj("commodities", List.of(obj("country", 840, "countryName", "United States", "nationalFlagPath", s.img,
                    "currency", 840, "payUrl", "", "payments", payments)), "offlineChannels", List.of(obj("country", 840,
                    "countryName", "United States (web)", "nationalFlagPath", s.img, "currency", 840, "payUrl", s.base + "pay/mock")));
        });
        sv.route("api/order/create", true, r -> {
            Order o = order(s, r.user, offer(s, r.user, r.need("uid")));
            o.payType = r.i("payType", 0);
            o.channelType = r.i("channelType", 0);
            User ref = r.s("referee").isEmpty() ? null : s.user(r.s("referee"));
            if (ref != null && ref.auth == 2) o.referee = ref.uid;
            String url = o.payType == 0 ? "" : s.base + "pay/mock?oid=" + o.oid;
            return obj("uid", o.oid, "totalFee", o.price, "payInfo", obj("url", url));
        });
        sv.route("api/order/create/subscription", true, r -> subscriptionOrder(s, r.user, r.need("cid")));
        sv.route("api/order", true, r -> {
            List<Object> out = new ArrayList<>();
            for (String id : r.need("uid").split(",")) {
                Order o = mine(s, r.user, id.trim());
                if (o != null) out.add(obj("oid", o.oid, "status", o.status));
            }
            return out;
        });
        sv.route("api/getSubscriptionCommodities", true, r -> {
            List<Object> l = new ArrayList<>();
            for (Commodity k : s.subscriptions) l.add(obj("cid", k.uid, "price", k.price, "level", k.level, "days", k.days));
            return obj("commodities", l);
        });
        sv.route("api/pay/gppay/notify", true, r -> google(s, r, false));
        sv.route("api/pay/gppay/subscription/notify", true, r -> google(s, r, true));
        // PayPal's tx is the order id on the mock pay page; the app sends no oid from the web channel.
        sv.route("api/pay/paypal/verify", true, r -> {
            String tx = r.need("tx");
            Order o = mine(s, r.user, r.s("oid").isEmpty() ? tx : r.s("oid"));
            if (o == null) throw new Fail(1, "order not found");
            confirmed(s, o);
            s.pay(o, "paypal-" + tx);
            return null;
        });
        sv.route("api/pay/codapay/verify", true, r -> {
            String txn = r.need("TxnId");
            Order o = s.orders.values().stream().filter(x -> x.user == r.user.uid && txn.equals(x.txn)).findFirst().orElse(mine(s, r.user, txn));
            if (o == null) throw new Fail(1, "transaction not found");
            confirmed(s, o);
            s.pay(o, txn);
            return obj("deposit", r.user.deposit);
        });
        // The third-party payment page (payInfo.url): shows the order, which can't be paid here. As the web
        // channel's payUrl (the app adds uid) it lists the packages, "sku" orders one (payType 2) and gives
        // PayPal's return link (it carries tx) and Dokypay's (transStatus=failed), which comes back here.
        StubServer.Handler page = r -> {
            Order o = null;
            User u = s.user(r.s("uid"));
            try { o = s.orders.get(Long.parseLong(r.s("oid"))); } catch (NumberFormatException ignored) { }
            if (o == null && u != null && !r.s("sku").isEmpty()) {
                o = order(s, u, offer(s, u, r.s("sku")));
                o.payType = 2;
            }
            StringBuilder html = new StringBuilder();
            if (o == null && u != null)
                for (Commodity k : offered(s, u)) html.append("<p><a href=\"?uid=").append(u.uid).append("&sku=").append(k.uid).append("\">").append(k.name).append("</a></p>");
            if (o == null && u == null) html.append("<p>Order not found.</p>");
            else if (o != null) {
                html.append(Pages.order(o));
                if (o.status == 0) html.append("<p>It can't be paid here: this stand-in server reaches no payment provider.</p>");
                if (o.payType == 2 && o.status == 0)
                    html.append("<p><a href=\"" + s.base + "paypal/index.html#/paySuccess?tx=" + o.oid + "&st=Completed\">Back from PayPal</a></p>"
                            + "<p><a href=\"" + s.base + "dokypay_return.html?oid=" + o.oid + "&transStatus=failed\">Back from Dokypay</a></p>"
                            // the app's UniPin page (AppJump "unipin")
                            + "<p><a href=\"javascript:app.linkTo('unipin?orderid=" + o.oid + "&price=" + o.price + "&unipay=1')\">Pay with UniPin</a></p>");
            }
            return Pages.page("Payment", html.toString());
        };
        sv.route("pay/mock", false, page);
        sv.route("dokypay_return.html", false, page);

        // invites and income
        sv.route("api/account/share", true, r -> obj("code", r.user.inviteCode));
        sv.route("api/account/share/activate", true, r -> {
            String code = r.need("code");
            User inviter = s.users.values().stream().filter(u -> code.equalsIgnoreCase(u.inviteCode)).findFirst()
                    .orElseThrow(() -> new Fail(1, "invalid invite code"));
            if (inviter.uid == r.user.uid) throw new Fail(1, "you cannot use your own invite code");
            if (r.user.invitedBy != null) throw new Fail(1, "you have already used an invite code");
            r.user.invitedBy = inviter.uid;
            s.inviteLog(inviter.uid, r.user.uid, 0, 0, 0);
            return null;
        });
        // Newest first; begin = the pid of the last row already shown.
        sv.route("api/account/profit/history", true, r -> {
            long begin = r.l("begin", 0);
            List<Object> logs = new ArrayList<>();
            for (int i = s.inviteLogs.size() - 1; i >= 0 && logs.size() < 20; i--) {
                Store.InviteLog l = s.inviteLogs.get(i);
                if (l.owner != r.user.uid || begin > 0 && l.pid >= begin) continue;
                User src = s.user(l.sourceid);
                logs.add(obj("pid", l.pid, "sourceid", l.sourceid, "nickname", src.nickname, "portrait", src.portrait,
                        "categoryId", l.categoryId, "value", l.value, "score", l.score, "createdAt", l.createdAt));
            }
            return obj("logs", logs);
        });
        sv.route("api/account/fund", true, r -> {
            Map<String, Long> by = new HashMap<>();
            long total = 0, m0 = 0, m1 = 0;
            String cur = Store.month(Store.now(), 0), prev = Store.month(Store.now(), 1);
            for (Store.Income x : s.income) {
                if (x.uid != r.user.uid) continue;
                by.merge(x.kind, x.amount, Long::sum);
                total += x.amount;
                String m = Store.month(x.time, 0);
                if (m.equals(cur)) m0 += x.amount;
                if (m.equals(prev)) m1 += x.amount;
            }
            return obj("video", by.getOrDefault("video", 0L), "gift", by.getOrDefault("gift", 0L), "share", by.getOrDefault("share", 0L),
                    "order", by.getOrDefault("order", 0L), "settled", 0, "extractable", total,
                    "month", List.of(obj("date", cur, "total", m0), obj("date", prev, "total", m1)));
        });
    }

    /** The commodities the shop offers u: the first-recharge offers only while u may still take one. */
    private static List<Commodity> offered(Store s, User u) {
        List<Commodity> l = new ArrayList<>();
        for (Commodity k : s.commodities) if (!k.vipForFirstTopUp || s.firstPayEligible(u)) l.add(k);
        return l;
    }

    /** Commodity sku, as u may order it. */
    private static Commodity offer(Store s, User u, String sku) {
        Commodity k = s.commodities.stream().filter(c -> c.uid.equals(sku)).findFirst().orElseThrow(() -> new Fail(1, "unknown commodity: " + sku));
        if (k.vipForFirstTopUp && !s.firstPayEligible(u)) throw new Fail(1, "the first-recharge offer is no longer available");
        return k;
    }

    private static Order order(Store s, User u, Commodity k) {
        Order o = new Order();
        o.oid = s.nextOid++; o.user = u.uid; o.sku = k.uid; o.value = k.value; o.bonus = k.bonus; o.price = k.price;
        o.vipForFirstTopUp = k.vipForFirstTopUp; o.subscription = k.subscription; o.level = k.level; o.days = k.days;
        o.createdAt = Store.now();
        s.orders.put(o.oid, o);
        return o;
    }

    static Object subscriptionOrder(Store s, User u, String cid) {
        Commodity k = s.subscriptions.stream().filter(c -> c.uid.equals(cid)).findFirst().orElseThrow(() -> new Fail(1, "unknown subscription: " + cid));
        if (s.vip(u)) throw new Fail(1, "you already have an active subscription");
        Order o = order(s, u, k);
        return obj("oid", o.oid, "uid", o.oid, "totalFee", o.price);
    }

    /** A payment counts once its provider confirms it; unconfirmed, the order stays pending and the app is told it isn't paid. */
    private static void confirmed(Store s, Order o) {
        if (o.status == 0 && !s.providerConfirms) throw new Fail(1, "the payment is not confirmed");
    }

    private static Order mine(Store s, User u, String oid) {
        try {
            Order o = s.orders.get(Long.parseLong(oid));
            return o != null && o.user == u.uid ? o : null;
        } catch (NumberFormatException e) { return null; }
    }

    /**
     * Google Play notify: inAppPurchaseData (or signature) may be the Purchase JSON or just its order id.
     * Our order comes from obfuscatedProfileId/obfuscatedAccountId/developerPayload/oid when present,
     * else the caller's newest unpaid Google Play order (of that productId). 60 = already processed.
     */
    private static Object google(Store s, Req r, boolean sub) {
        String data = r.need("inAppPurchaseData");
        JsonObject p = parse(data);
        if (p == null) p = parse(r.s("signature"));
        String key = field(p, "purchaseToken", "orderId");
        if (key.isEmpty()) key = data;
        if (s.processedPurchases.contains(key)) throw new Fail(60, "purchase already processed");
        Order o = null;
        for (String ref : new String[]{field(p, "obfuscatedProfileId"), field(p, "obfuscatedAccountId"), field(p, "developerPayload"), field(p, "oid"), data})
            if (o == null) o = mine(s, r.user, ref);
        String product = field(p, "productId");
        if (product.isEmpty() && p != null && p.has("productIds") && p.getAsJsonArray("productIds").size() > 0)
            product = p.getAsJsonArray("productIds").get(0).getAsString();
        List<Order> l = new ArrayList<>(s.orders.values());
        Collections.reverse(l);
        for (Order x : l)
            if (o == null && x.user == r.user.uid && x.status == 0 && x.payType == 0 && x.subscription == sub && (product.isEmpty() || product.equals(x.sku)))
                o = x;
        if (o == null) throw new Fail(1, "no pending order for this purchase");
        confirmed(s, o);
        s.processedPurchases.add(key);
        if (!s.pay(o, key)) throw new Fail(60, "order already paid");
        return null;
    }

    private static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) { return null; }
    }

    private static String field(JsonObject o, String... keys) {
        if (o != null) for (String k : keys) if (o.has(k) && o.get(k).isJsonPrimitive()) return o.get(k).getAsString();
        return "";
    }
}
