/*
 * Robolectric tests of the recharge payment screen and the web pay page it leads to, run against
 * the stub server. Each test grants permissions and signs in a new account. It then reaches
 * PaySelectActivity through AccountActivityTest's shop helpers, or builds the WebActivity intent
 * itself. completeOnCodapay imitates a browser finishing a Codapay payment by handing the page's
 * WebViewClient the completion URL. PaidProvider switches the stub so that completion counts as
 * paid, and the server's order and deposit endpoints confirm the result.
 */
package com.weltatra.yizhiliao.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.PaidProvider;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySelectActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** Opens the Codapay-watching pay page the app opened and lets it arrive at Codapay's completion URL for txnId. */
    static WebActivity completeOnCodapay(Intent page, String txnId) {
        WebActivity web = launch(WebActivity.class, page);
        WebView view = web.findViewById(R.id.webview);
        // The page must first have loaded exactly the url extra the app passed.
        assertEquals(page.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // Calling shouldOverrideUrlLoading directly runs the app's navigation handling on a
        // completion URL carrying the TxnId and ResultCode=0.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://airtime.codapayments.com/airtime/complete?TxnId=" + txnId + "&ResultCode=0");
        return web;
    }

    /** Another country and the web method: Top Up creates a web order and opens its pay page; Codapay's completion credits it and shows success. */
    @Test
    public void webMethodOrderIsPaidThroughCodapayPage() {
        JsonObject me = signInNew();
        PaySelectActivity pay = AccountActivityTest.choosePackage(AccountActivityTest.openShop());
        click(pay, R.id.chose_country);
        AlertDialog countries = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shownTexts(countries.getListView()).contains("United States"));
        // Choosing item 0, United States, reloads the method list, which then has two entries with
        // web payment second.
        shadowOf(countries).clickOnItem(0);
        assertEquals("United States", ((TextView) pay.findViewById(R.id.tv_country)).getText().toString());
        RecyclerView methods = pay.findViewById(R.id.recycleView);
        waitFor(() -> methods.getChildCount() == 2);
        assertTrue(shownTexts(methods).contains("Web payment"));
        methods.getChildAt(1).performClick();
        click(pay, R.id.top_up);

        Intent page = nextStarted();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        // The order id is whatever follows pay/mock?oid= in the page URL; the regex strips
        // everything up to it.
        String oid = page.getStringExtra("url").replaceAll(".*pay/mock\\?oid=", "");
        String key = me.get("appkey").getAsString();
        // Before Codapay completes, the order's status is 0, unpaid.
        assertEquals(0, api("GET", "api/order", key, "uid=" + oid).getAsJsonArray("data").get(0).getAsJsonObject().get("status").getAsInt());
        PaidProvider.on(server());
        try {
            WebActivity web = completeOnCodapay(page, oid);
            assertEquals(RechargeSuccesActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertTrue(web.isFinishing());
        } finally {
            PaidProvider.off(server());
        }
        // The new account's deposit ends at 60 once this order is credited.
        assertEquals(60, deposit(key));
    }

    /** A Codapay completion the server does not know shows the server's message and closes the page. */
    @Test
    public void unknownCodapayTransactionIsRefused() {
        signInNew();
        // The URL names the mock pay page with oid 1, but the completion carries TxnId TXN404,
        // which the stub server does not know.
        Intent page = new Intent(app(), WebActivity.class).putExtra("url", base() + "pay/mock?oid=1");
        WebActivity web = completeOnCodapay(page, "TXN404");
        waitFor(() -> "transaction not found".equals(latestToast()));
        assertTrue(web.isFinishing());
    }

    /** The shop's first-recharge offer, once the account has recharged elsewhere, is refused at Top Up with the error and its code. */
    @Test
    public void staleFirstRechargeOfferIsRefused() {
        JsonObject me = signInNew();
        AccountActivity shop = AccountActivityTest.openShop();
        String key = me.get("appkey").getAsString();
        // A diamond_60 order is paid through the API after the shop has already drawn its
        // first-recharge offer, so that offer is stale.
        pay(key, order(key, "diamond_60"));
        click(shop, R.id.rl_first_pay);
        PaySelectActivity pay = launch(PaySelectActivity.class, nextStarted());
        assertEquals("First recharge 1500", ((TextView) pay.findViewById(R.id.tv_diamond)).getText().toString());
        click(pay, R.id.top_up);
        // The toast is the network-error string with the server's error code appended, here 1.
        waitFor(() -> (pay.getString(R.string.request_net_err) + 1).equals(latestToast()));
    }
}
