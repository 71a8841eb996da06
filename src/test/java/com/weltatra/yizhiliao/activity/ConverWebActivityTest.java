package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.fragments.HotFrgTest;
import com.weltatra.yizhiliao.fragments.OnLineAnchor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.PaidProvider;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverWebActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** What the page at url links to under the given link text (the WebView here fetches nothing). */
    static String link(String url, String text) {
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + text + "<").matcher(fetch(url, null));
        assertTrue(text + " on " + url, m.find());
        return m.group(1).startsWith("?") ? url.replaceAll("\\?.*", "") + m.group(1) : m.group(1);
    }

    /** Lets the page navigate to url, as a tap on a link there does. */
    private static void follow(WebView view, String url) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    /** The shop's web channel opens the pay page for this user; PayPal's return is verified, credited once PayPal confirms it, and shown as success. */
    @Test
    public void webChannelPayPalReturnIsVerifiedAndCredited() {
        JsonObject me = signInNew();
        AccountActivity shop = AccountActivityTest.openShop();
        waitFor(() -> shop.findViewById(R.id.tv_kefu).isShown());
        click(shop, R.id.tv_kefu);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ConverWebActivity web = launch(ConverWebActivity.class, nextStarted());
        WebView view = web.findViewById(R.id.webview);
        String page = shadowOf(view).getLastLoadedUrl();
        assertEquals(base() + "pay/mock?uid=" + me.get("uid").getAsString() + "&userName=" + MyApplication.getBroadcaster().getNickname() + "&auth=0", page);
        assertEquals(me.get("appkey").getAsString(), shadowOf(view).getLastAdditionalHttpHeaders().get("appkey"));

        PaidProvider.on(server());
        try {
            follow(view, link(link(page, "60 diamonds"), "Back from PayPal"));
            assertEquals(RechargeSuccesActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            PaidProvider.off(server());
        }
        assertTrue(web.isFinishing());
        assertEquals(60, deposit(me.get("appkey").getAsString()));
        assertEquals(60, MyApplication.getBroadcaster().getDeposit());
    }

    private static ConverWebActivity openPayPage() {
        return launch(ConverWebActivity.class, new Intent(app(), ConverWebActivity.class).putExtra("intend_data", base() + "pay/mock"));
    }

    /** A PayPal return that PayPal has not confirmed shows the server's refusal and closes the page; nothing is credited. */
    @Test
    public void unconfirmedPayPalReturnIsRefused() {
        String key = signInNew().get("appkey").getAsString();
        ConverWebActivity web = openPayPage();
        WebView view = web.findViewById(R.id.webview);
        follow(view, link(link(shadowOf(view).getLastLoadedUrl(), "60 diamonds"), "Back from PayPal"));
        waitFor(() -> "the payment is not confirmed".equals(latestToast()));
        assertTrue(web.isFinishing());
        assertEquals(0, deposit(key));
    }

    /** A Dokypay payment returns with transStatus=success: the account is refreshed and success shown. */
    @Test
    public void dokypaySuccessReturnRefreshesAccount() {
        String key = signInNew().get("appkey").getAsString();
        long oid = pay(key, order(key, "diamond_300")); // what Dokypay took on its page
        WebView view = openPayPage().findViewById(R.id.webview);
        follow(view, base() + "dokypay_return.html?oid=" + oid + "&transStatus=success");
        assertEquals(RechargeSuccesActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(330, MyApplication.getBroadcaster().getDeposit());
    }

    /** A banner opens its page with the user appended and the session header; the page's app.linkTo opens a screen. */
    @Test
    public void bannerOpensPageThatLinksIntoApp() {
        String appkey = signIn(TESTER).get("appkey").getAsString();
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.tl_index)).getTabAt(1).view.performClick();
        RecyclerView list = HotFrgTest.indexPage(main, OnLineAnchor.class).getView().findViewById(R.id.swipe_target);
        ViewPager banner = waitFor(() -> list.findViewHolderForAdapterPosition(0) == null ? null
                : list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewPager));
        waitFor(() -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        Intent page = nextStarted();
        assertEquals(ConverWebActivity.class.getName(), page.getComponent().getClassName());
        String link = page.getStringExtra("intend_data");
        assertTrue(link, link.startsWith(base()));

        ConverWebActivity web = launch(ConverWebActivity.class, page);
        WebView view = web.findViewById(R.id.webview);
        assertEquals(link + "?uid=100100&userName=Tester&auth=0", shadowOf(view).getLastLoadedUrl());
        assertEquals(appkey, shadowOf(view).getLastAdditionalHttpHeaders().get("appkey"));
        linkTo(view, "account");
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
