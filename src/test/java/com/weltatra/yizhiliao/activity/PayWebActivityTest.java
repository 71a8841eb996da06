package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayWebActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** The page's call app.Ajax(method, path, body, callback); returns what the app then hands the page. */
    static String ajax(WebView view, String method, String path, String body, String callback) throws Exception {
        Object bridge = shadowOf(view).getJavascriptInterface("app");
        Method m = bridge.getClass().getMethod("Ajax", String.class, String.class, String.class, String.class);
        m.setAccessible(true);
        m.invoke(bridge, method, path, body, callback);
        return waitFor(() -> shadowOf(view).getLastLoadedUrl().startsWith("javascript:" + callback + "(") ? shadowOf(view).getLastLoadedUrl() : null);
    }

    /** J53: the UniPin page opens for the order with the API headers; its JS bridge proxies the page's GET and JSON POST calls to the server and hands back the answers. */
    @Test
    public void uniPinPageOpensAndBridgeProxiesCalls() throws Exception {
        JsonObject me = signInNew();
        String key = me.get("appkey").getAsString();
        Intent intent = new Intent(app(), PayWebActivity.class).putExtra("orderid", "880000123").putExtra("price", 5000).putExtra("unipay", 1);
        WebView view = launch(PayWebActivity.class, intent).findViewById(R.id.webview);
        assertEquals(base() + "pages/id-id/unipin_dcb.html?order=880000123&price=5000&unipin=1", shadowOf(view).getLastLoadedUrl());
        assertEquals(key, shadowOf(view).getLastAdditionalHttpHeaders().get("appkey"));

        String code = api("GET", "api/account/share", key, null).getAsJsonObject("data").get("code").getAsString();
        assertTrue(ajax(view, "GET", "api/account/share", "", "onCode").contains("\"code\":\"" + code + "\""));
        assertTrue(ajax(view, "post", "api/account/share/activate", "{\"code\":\"" + code + "\"}", "onBind").contains("your own invite code"));
    }
}
