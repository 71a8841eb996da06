package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.webkit.WebView;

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

    /** The web pay page's UniPin link opens the UniPin page for that order with the API headers; the page shows it unpaid, and its JS bridge proxies the page's GET and JSON POST calls to the server. */
    @Test
    public void payPageUniPinLinkOpensOrderUnpaid() throws Exception {
        String key = signInNew().get("appkey").getAsString();
        WebView pay = launch(ConverWebActivity.class, new Intent(app(), ConverWebActivity.class).putExtra("intend_data", base() + "pay/mock")).findViewById(R.id.webview);
        tapAppLink(pay, fetch(ConverWebActivityTest.link(shadowOf(pay).getLastLoadedUrl(), "60 diamonds"), null), "Pay with UniPin");
        Intent uniPin = nextStarted();
        assertEquals(PayWebActivity.class.getName(), uniPin.getComponent().getClassName());
        WebView view = launch(PayWebActivity.class, uniPin).findViewById(R.id.webview);
        String oid = uniPin.getStringExtra("orderid");
        assertEquals(base() + "pages/id-id/unipin_dcb.html?order=" + oid + "&price=99&unipin=1", shadowOf(view).getLastLoadedUrl());
        assertEquals(key, shadowOf(view).getLastAdditionalHttpHeaders().get("appkey"));
        assertTrue(webPage(view).contains("Order " + oid + ": diamond_60, 0.99 USD, not paid."));

        assertTrue(ajax(view, "GET", "api/order?uid=" + oid, "", "onStatus").contains("\"status\":0"));
        assertTrue(ajax(view, "post", "api/order", "{\"uid\":\"" + oid + "\"}", "onOrder").contains("\"oid\":" + oid + ",\"status\":0"));
    }
}
