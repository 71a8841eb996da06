// Stand-in for the app's backend server: the web pages the app opens under pages/<lang>/ (any
// language): the invite page, the shared invite link and the UniPin carrier-billing page, which
// shows the order but takes no payment (it answers unpaid).
package stubserver;

import stubserver.Store.Order;
import stubserver.Store.User;

import java.nio.charset.StandardCharsets;

final class Pages {
    static void install(StubServer sv) {
        Store s = sv.store;
        // InviteActivity: the user's own code and link, and the link to the earnings history (AppJump "inviteDetail").
        sv.route("pages/*/share-result.html", true, r -> {
            String link = s.base + "pages/" + r.path.split("/")[1] + "/share.html?code=" + r.user.inviteCode;
            return page("Invite friends", "<p>Your invite code: " + r.user.inviteCode + "</p><p>Your invite link: <a href=\""
                    + link + "\">" + link + "</a></p><p><a href=\"javascript:app.linkTo('inviteDetail')\">Invite earnings</a></p>");
        });
        // The shared link, opened by the invitee: the inviter's code to enter in the app.
        sv.route("pages/*/share.html", false, r -> {
            User u = s.users.values().stream().filter(x -> r.s("code").equalsIgnoreCase(x.inviteCode)).findFirst().orElse(null);
            return page("Join me", u == null ? "<p>This invite code is not valid.</p>"
                    : "<p>Install the app and enter the invite code " + u.inviteCode + ".</p>");
        });
        // PayWebActivity: order, price and unipin as the app sends them; the order must be the caller's.
        sv.route("pages/*/unipin_dcb.html", true, r -> {
            Order o = null;
            try { o = s.orders.get(Long.parseLong(r.s("order"))); } catch (NumberFormatException ignored) { }
            if (o == null || o.user != r.user.uid) return page("UniPin", "<p>Order not found.</p>");
            return page("UniPin", order(o) + "<p>UniPin carrier billing cannot be paid on this stand-in server.</p>");
        });
    }

    /** An order as the payment pages show it: id, product, price and whether it is paid. */
    static String order(Order o) {
        return "<p>Order " + o.oid + ": " + o.sku + ", " + String.format("%.2f", o.price / 100.0) + " USD, " + (o.status == 1 ? "paid" : "not paid") + ".</p>";
    }

    static StubServer.Raw page(String title, String body) {
        return new StubServer.Raw("text/html; charset=utf-8", ("<!doctype html><html><body><h3>" + title
                + " (stand-in server)</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
