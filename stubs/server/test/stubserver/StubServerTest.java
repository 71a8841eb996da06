// Tests of the stand-in for the app's backend server: its rules, through real HTTP against an
// in-process server (one test per area).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.*;

public class StubServerTest {
    private StubServer server;

    @Before public void up() throws Exception { server = StubServer.start(0); }
    @After public void down() { server.stop(); }

    private JsonObject http(String method, String path, String key, String body, String type) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod(method);
        if (key != null) c.setRequestProperty("appkey", key);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
        }
        assertEquals(200, c.getResponseCode());
        return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    }
    private JsonObject get(String path, String key) throws Exception { return http("GET", path, key, null, null); }
    private JsonObject post(String path, String key, String form) throws Exception { return http("POST", path, key, form, "application/x-www-form-urlencoded"); }
    private JsonObject json(String path, String key, String body) throws Exception { return http("POST", path, key, body, "application/json; charset=utf-8"); }
    private static int result(JsonObject o) { return o.get("result").getAsInt(); }
    private static JsonObject data(JsonObject o) { assertEquals(o.toString(), 0, result(o)); return o.getAsJsonObject("data"); }
    private int deposit(String key) throws Exception { return data(get("api/v3.1.0/account/", key)).get("deposit").getAsInt(); }

    private JsonObject login(String phone) throws Exception {
        return data(post("api/account/login", null, "type=phoneNumber&countryCode=1&phoneNumber=" + phone + "&password=secret1"));
    }
    private String code(String key) { synchronized (server.store) { return server.store.codes.get(key).code; } }
    private JsonObject emailUser(String email) throws Exception {
        data(post("api/email/send", null, "type=email&email=" + email));
        return data(post("api/account/login", null, "type=email&email=" + email + "&emailCode=" + code("email:" + email)));
    }

    @Test public void sessionsAndAccounts() throws Exception {
        assertEquals(2, result(get("api/app/config", null)));
        assertEquals(2, result(get("api/recommend?begin=0&count=18", "bad")));
        data(post("api/email/send", null, "type=email&email=a@b.co"));
        assertEquals(1, result(post("api/account/login", null, "type=email&email=a@b.co&emailCode=000000x")));
        JsonObject s = data(post("api/account/login", null, "type=email&email=a@b.co&emailCode=" + code("email:a@b.co")));
        assertTrue(s.get("newCreated").getAsBoolean());
        String key = s.get("appkey").getAsString();
        assertEquals(0, result(get("api/app/config", key)));
        data(json("api/v3.1.0/account/", key, "{\"birthday\":946684800000,\"intro\":\"hello\"}"));
        data(post("api/v3.1.0/account/", key, "gender=0&birthday=" + URLEncoder.encode("Sun Jan 02 00:00:00 GMT 2000", "UTF-8")));
        JsonObject me = data(get("api/v3.1.0/account/", key));
        assertEquals("946771200000", me.get("birthday").getAsString());
        assertEquals("hello", me.get("intro").getAsString());
        // phone registration needs a fresh verify of that number
        String phone = "countryCode=62&phoneNumber=81234567";
        assertEquals(1, result(post("api/phoneNumber/register", null, phone + "&password=abcdef")));
        data(post("api/phoneNumber/sendSms", null, phone + "&type=register"));
        data(post("api/phoneNumber/verify", null, phone + "&code=" + code("sms:62-81234567")));
        assertTrue(data(post("api/phoneNumber/register", null, phone + "&password=abcdef")).get("newCreated").getAsBoolean());
        assertEquals(0, result(post("api/account/login", null, "type=phoneNumber&" + phone + "&password=abcdef")));
    }

    @Test public void callStateMachineAndCharging() throws Exception {
        String user = login("2025550100").get("appkey").getAsString(), host = login("2025550001").get("appkey").getAsString();
        String ch = data(post("api/chat/video/call", user, "uid=100001")).get("channel").getAsString();
        assertEquals(2, data(get("api/account/show/new?uid=100001&locked=1", user)).get("state").getAsInt());
        data(post("api/chat/video/join/new", host, "channel=" + ch));
        assertEquals(1000, data(post("api/chat/video/join/new", user, "channel=" + ch)).get("deposit").getAsInt());
        data(post("api/chat/video/createCall", user, "channel=" + ch + "&key=k&expireAt=1"));
        data(post("api/chat/video/createCall", host, "channel=" + ch + "&key=k&expireAt=1"));
        assertEquals(980, deposit(user));
        data(post("api/chat/video/renew", user, "channel=" + ch));
        JsonObject r = data(post("api/chat/video/renew", host, "channel=" + ch));
        assertEquals(960, deposit(user));
        assertEquals(48, r.get("sustain").getAsInt());
        JsonObject end = data(post("api/chat/video/end", host, "channel=" + ch + "&type=DEFAULT"));
        assertEquals(40, end.get("video").getAsInt());
        assertEquals(0, result(post("api/chat/video/end", user, "channel=" + ch + "&type=DEFAULT")));
        assertEquals(1, data(get("api/account/show/new?uid=100001", user)).get("state").getAsInt());
        assertEquals(1, data(get("api/account/callrecord?begin=0&count=18", user)).getAsJsonArray("records").get(0).getAsJsonObject().get("role").getAsInt());
        assertEquals(0, data(get("api/account/callrecord?begin=0&count=18", host)).getAsJsonArray("records").get(0).getAsJsonObject().get("role").getAsInt());
        // a fresh account has no diamonds: 8; a refused call charges nothing
        assertEquals(8, result(post("api/chat/video/call", emailUser("poor@x.io").get("appkey").getAsString(), "uid=100001")));
        String ch2 = data(post("api/chat/video/call", user, "uid=100002")).get("channel").getAsString();
        data(post("api/chat/video/refuse", login("2025550002").get("appkey").getAsString(), "channel=" + ch2));
        assertEquals(960, deposit(user));
    }

    @Test public void giftsAndMediaUnlock() throws Exception {
        String user = login("2025550100").get("appkey").getAsString(), host = login("2025550001").get("appkey").getAsString();
        JsonObject g = data(post("api/gift/send", user, "uid=1&receiverId=100001&quantity=2"));
        assertEquals(980, g.get("deposit").getAsInt());
        assertEquals("Rose", data(get("api/gift?uid=" + g.get("uid").getAsInt(), host)).get("name").getAsString());
        assertEquals(8, result(post("api/gift/send", emailUser("p@x.io").get("appkey").getAsString(), "uid=1&receiverId=100001&quantity=1")));
        assertEquals(950, data(post("api/payMediaLocked", user, "type=video&uid=100001&mid=5003&diamonds=30")).get("deposit").getAsInt());
        assertEquals(950, data(post("api/payMediaLocked", user, "type=video&uid=100001&mid=5003&diamonds=30")).get("deposit").getAsInt());
        JsonObject v = JsonParser.parseString(get("api/account/media?type=video&uid=100001&locked=1", user).get("data").toString())
                .getAsJsonArray().get(0).getAsJsonObject();
        assertTrue(v.get("pay").getAsBoolean() && v.get("locked").getAsBoolean());
        JsonObject fund = data(get("api/account/fund", host));
        assertEquals(20, fund.get("gift").getAsInt());
        assertEquals(30, fund.get("video").getAsInt());
    }

    @Test public void ordersAndGoogleNotify() throws Exception {
        JsonObject s = emailUser("buyer@x.io");
        String key = s.get("appkey").getAsString(), im = s.getAsJsonObject("rcToken").get("token").getAsString();
        assertTrue(get("api/pay/thirdPartyPayment/new?isSubscription=0&need=1", key).toString().contains("\"1000000\""));
        long oid = data(post("api/order/create", key, "uid=diamond_300&areaType=840&payType=0&need=1")).get("uid").getAsLong();
        String purchase = "{\"orderId\":\"GPA.1\",\"productId\":\"diamond_300\",\"purchaseToken\":\"t1\",\"obfuscatedAccountId\":\"" + oid + "\"}";
        String form = "inAppPurchaseData=" + URLEncoder.encode(purchase, "UTF-8") + "&signature=x";
        assertEquals(0, result(post("api/pay/gppay/notify", key, form)));
        assertEquals(60, result(post("api/pay/gppay/notify", key, form)));
        assertEquals(330, deposit(key));
        JsonArray st = JsonParser.parseString(get("api/order?uid=" + oid, key).get("data").toString()).getAsJsonArray();
        assertEquals(1, st.get(0).getAsJsonObject().get("status").getAsInt());
        assertFalse(get("api/pay/thirdPartyPayment/new?isSubscription=0&need=1", key).toString().contains("\"1000000\""));
        String pushed = get("relay/im/poll?token=" + im, null).get("data").toString();
        assertTrue(pushed, pushed.contains("SYSTEM") && pushed.contains("contentType\\\\\\\":20"));
        // subscription: the order arrives at newUserPay with a SKU as cid
        long sub = data(post("api/video/newUserPay", key, "cid=vip_month")).get("oid").getAsLong();
        assertEquals(0, result(post("api/pay/gppay/subscription/notify", key, "inAppPurchaseData=" + sub + "&signature=x")));
        assertEquals(1, data(get("api/v3.1.0/account/", key)).get("isValid").getAsInt());
    }

    @Test public void invites() throws Exception {
        String a = login("2025550100").get("appkey").getAsString(), b = emailUser("inv@x.io").get("appkey").getAsString();
        String code = data(get("api/account/share", a)).get("code").getAsString();
        assertEquals(1, result(json("api/account/share/activate", a, "{\"code\":\"" + code + "\"}")));
        assertEquals(0, result(json("api/account/share/activate", b, "{\"code\":\"" + code + "\"}")));
        assertEquals(1, result(json("api/account/share/activate", b, "{\"code\":\"" + code + "\"}")));
        long oid = data(post("api/order/create", b, "uid=diamond_650&areaType=840&payType=1&channelType=1&need=1")).get("uid").getAsLong();
        data(post("api/pay/paypal/verify", b, "oid=" + oid + "&tx=TX1"));
        JsonArray logs = data(get("api/account/profit/history", a)).getAsJsonArray("logs");
        assertEquals(2, logs.size());
        assertEquals(1, logs.get(0).getAsJsonObject().get("categoryId").getAsInt());
        assertEquals(0, data(get("api/account/profit/history?begin=" + logs.get(0).getAsJsonObject().get("pid").getAsInt(), a))
                .getAsJsonArray("logs").get(0).getAsJsonObject().get("categoryId").getAsInt());
        assertEquals(65, data(get("api/account/fund", a)).get("share").getAsInt());
    }

    @Test public void relay() throws Exception {
        JsonObject u = login("2025550100"), h = login("2025550001");
        String uIm = u.getAsJsonObject("rcToken").get("token").getAsString(), uRtm = u.get("RTMToken").getAsString();
        String hKey = h.get("appkey").getAsString();
        assertEquals(2, result(post("relay/im/connect", null, "token=nope")));
        data(post("relay/im/send", hKey, "targetId=100100&objectName=RC:TxtMsg&content=" + URLEncoder.encode("{\"content\":\"hi\"}", "UTF-8")));
        JsonObject m = JsonParser.parseString(get("relay/im/poll?token=" + uIm, null).get("data").toString()).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("100001", m.get("targetId").getAsString());
        assertEquals("{\"content\":\"hi\"}", m.get("content").getAsString());
        data(post("relay/rtm/login", null, "token=" + uRtm + "&userId=100100"));
        assertTrue(data(post("relay/rtm/send", hKey, "peerId=100100&type=invite&channelId=9&content=x")).get("peerOnline").getAsBoolean());
        JsonArray in = JsonParser.parseString(get("relay/rtm/poll?token=" + uRtm, null).get("data").toString()).getAsJsonArray();
        assertEquals("invite", in.get(0).getAsJsonObject().get("type").getAsString());
        data(post("relay/rtm/send", null, "token=" + uRtm + "&peerId=100001&type=accept&channelId=9"));
        JsonArray back = JsonParser.parseString(get("relay/rtm/poll?wait=1000", hKey).get("data").toString()).getAsJsonArray();
        assertEquals("received", back.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("accept", back.get(1).getAsJsonObject().get("type").getAsString());
    }
}
