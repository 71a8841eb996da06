package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;
import com.weltatra.yizhiliao.fragments.HotFrgTest;
import com.weltatra.yizhiliao.fragments.OnLineAnchor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConverWebActivityTest {

    /** J15: a banner opens its page with the user appended and the session header; the page's app.linkTo opens a screen. */
    @Test
    public void bannerOpensPageThatLinksIntoApp() throws Exception {
        String appkey = signIn(TESTER).get("appkey").getAsString();
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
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
        ShadowWebView view = shadowOf((WebView) web.findViewById(R.id.webview));
        assertEquals(link + "?uid=100100&userName=Tester&auth=0", view.getLastLoadedUrl());
        assertEquals(appkey, view.getLastAdditionalHttpHeaders().get("appkey"));
        Object bridge = view.getJavascriptInterface("app");
        Method linkTo = bridge.getClass().getMethod("linkTo", String.class);
        linkTo.setAccessible(true);
        linkTo.invoke(bridge, "account");
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
