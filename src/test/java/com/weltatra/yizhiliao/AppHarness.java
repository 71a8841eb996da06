package com.weltatra.yizhiliao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.model.ConfigManager;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.server.RongConnectManager;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;
import io.rong.imlib.RongIMClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PaidProvider;
import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: one stand-in server per test JVM that the app's ConfigManager points at, plain HTTP
 * as another user, waiting on the main looper while the app's background requests run, and
 * screen helpers.
 */
public final class AppHarness {
    /** Seeded accounts (stubs/server/README.md): phone numbers with country code 1, password secret1. */
    public static final String TESTER = "2025550100", ALICE = "2025550001", BELLA = "2025550002";
    private static StubServer server;

    private AppHarness() {
    }

    public static synchronized StubServer server() {
        try {
            if (server == null) server = StubServer.start(0);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Arrays.fill(ConfigManager.urls, base());
        new ApiUrls().resolveHost(); // the static host builders read; an earlier test may have left another
        return server;
    }

    public static String base() {
        return "http://localhost:" + server.port() + "/";
    }

    /** A request as any user (appkey may be null); returns the whole {result, message, data} envelope. */
    public static JsonObject api(String method, String path, String appkey, String form) {
        try {
            String url = base() + path + ("GET".equals(method) && form != null ? "?" + form : "");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (appkey != null) c.setRequestProperty("appkey", appkey);
            if (!"GET".equals(method) && form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", form.startsWith("{") || form.startsWith("[")
                        ? "application/json" : "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The diamonds the holder of appkey has, as the server keeps them. */
    public static int deposit(String appkey) {
        return api("GET", "api/v3.1.0/account/", appkey, null).getAsJsonObject("data").get("deposit").getAsInt();
    }

    /** A new order of that product for the holder of key (payType 0, areaType 840); returns its id. */
    public static long order(String key, String sku) {
        return api("POST", "api/order/create", key, "uid=" + sku + "&payType=0&areaType=840").getAsJsonObject("data").get("uid").getAsLong();
    }

    /**
     * Pays the holder of key's order as the app's Codapay check confirms it, while PaidProvider stands for a provider that
     * confirms payments (the program's server confirms none); returns the order id.
     */
    public static long pay(String key, long oid) {
        PaidProvider.on(server());
        try {
            JsonObject r = api("POST", "api/pay/codapay/verify", key, "TxnId=" + oid);
            if (r.get("result").getAsInt() != 0) fail("pay " + oid + ": " + r);
        } finally {
            PaidProvider.off(server);
        }
        return oid;
    }

    /** Gives the holder of login diamonds to spend: diamond_1400 and its bonus, bought and paid as pay() does; returns login. */
    public static JsonObject topUp(JsonObject login) {
        String key = login.get("appkey").getAsString();
        pay(key, order(key, "diamond_1400"));
        return login;
    }

    /** Logs a seeded account in by phone and password; returns data {appkey, uid, RTMToken, rcToken, ...}. */
    public static JsonObject loginAs(String phone) {
        server();
        JsonObject r = api("POST", "api/account/login", null,
                "type=phoneNumber&countryCode=1&phoneNumber=" + phone + "&password=secret1");
        if (r.get("result").getAsInt() != 0) fail("login " + phone + ": " + r);
        return r.getAsJsonObject("data");
    }

    /**
     * Leaves the app signed in as that account, as a finished login leaves it: the session
     * preferences and the cached own account.
     */
    public static JsonObject signIn(String phone) {
        return signIn(loginAs(phone));
    }

    private static int nextPhone = 9100000;

    /**
     * Creates a new account by the SMS phone sign-up (a fresh number each call, password secret1; made now, so the
     * first-recharge offer applies; no diamonds); returns the register reply's data, which holds what a login's does.
     */
    public static synchronized JsonObject newAccount() {
        server();
        String phone = String.valueOf(nextPhone++), form = "countryCode=1&phoneNumber=" + phone;
        api("POST", "api/phoneNumber/sendSms", null, form + "&type=register");
        api("POST", "api/phoneNumber/verify", null, form + "&code=" + server.codeSentTo("sms:1-" + phone));
        JsonObject r = api("POST", "api/phoneNumber/register", null, form + "&password=secret1");
        if (r.get("result").getAsInt() != 0) fail("register " + phone + ": " + r);
        return r.getAsJsonObject("data");
    }

    /** Leaves the app signed in as a new account (newAccount). */
    public static JsonObject signInNew() {
        return signIn(newAccount());
    }

    /** The same with the data of any login, e.g. a new account's (newAccount). */
    public static JsonObject signIn(JsonObject d) {
        ConfigPreferences prefs = ConfigPreferences.getInstance();
        prefs.putString("apikey", d.get("appkey").getAsString());
        prefs.setUserId(d.get("uid").getAsString());
        prefs.putString("RTMtoken", d.get("RTMToken").getAsString());
        prefs.putString("RCtoken", d.getAsJsonObject("rcToken").get("token").getAsString());
        prefs.putBoolean("select_language", false);
        JsonObject me = api("GET", "api/v3.1.0/account/", d.get("appkey").getAsString(), null);
        MyApplication.setBroadcaster(JsonUtils.fromJson3(me.get("data").toString(), Broadcaster.class));
        return d;
    }

    /**
     * Grants what BaseActivity asks for 500 ms after a screen starts (it closes the screen when denied), and any
     * more a test needs (e.g. ACCESS_FINE_LOCATION).
     */
    public static void grantPermissions(String... more) {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app()).grantPermissions(more);
    }

    /** Logs the process-wide RTM and IM clients in again as the signed-in account, as a new session's login and first screen do. */
    public static void online() {
        ConfigPreferences p = ConfigPreferences.getInstance();
        CallManager.getInstance().clearCallStateListener(); // an earlier test's login screen would finish its login again
        CallManager.getInstance().logout();
        RongIMClient.getInstance().logout(); // the IM client outlives each test's app, which LiveKit.init forgets
        LiveKit.setCurrentUser(null);
        waitFor(() -> !CallManager.getInstance().isOnline());
        CallManager.getInstance().login(p.getUserId(), p.getUserString("RTMtoken"));
        RongConnectManager.InstanceHolder.getInstance().checkConnection();
        waitFor(() -> CallManager.getInstance().isOnline() && LiveKit.getCurrentUser() != null);
    }

    /** Runs the main looper until the condition holds (the app's requests answer on other threads). */
    public static <T> T waitFor(Supplier<T> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T v = condition.get();
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting");
        return null;
    }

    /** Moves the main looper's clock on (timers, delayed posts). */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app starts. */
    public static Intent nextStarted() {
        return waitFor(() -> shadowOf(app()).getNextStartedActivity());
    }

    public static <A extends Activity> A launch(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app(), screen) : intent).setup().get();
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view under root (a screen, or a dialog's window) that shows exactly this text. */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        if (v == null) fail("no view shows \"" + text + "\"");
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The page at url as the server answers it with these headers (may be null). */
    public static String fetch(String url, Map<String, String> headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (headers != null) headers.forEach(c::setRequestProperty);
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The page the WebView last loaded, fetched with the headers the app gave it (the WebView here fetches nothing). */
    public static String webPage(WebView view) {
        return fetch(shadowOf(view).getLastLoadedUrl(), shadowOf(view).getLastAdditionalHttpHeaders());
    }

    /** A tap on the page's link "javascript:app.linkTo('…')" with this text: the screen's "app" bridge gets the link. */
    public static void tapAppLink(WebView view, String html, String text) {
        Matcher m = Pattern.compile("href=\"javascript:app\\.linkTo\\('([^']*)'\\)\">" + text + "<").matcher(html);
        if (!m.find()) fail("no app link \"" + text + "\" in " + html);
        linkTo(view, m.group(1));
    }

    /** The page's script calls app.linkTo(link) on the screen's "app" bridge. */
    public static void linkTo(WebView view, String link) {
        try {
            Object bridge = shadowOf(view).getJavascriptInterface("app");
            Method linkTo = bridge.getClass().getMethod("linkTo", String.class);
            linkTo.setAccessible(true);
            linkTo.invoke(bridge, link);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Every text the screen shows, one line each. */
    public static String shownTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (!view.isShown()) return "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
