/*
 * Fills the first four ConfigManager.urls slots with distinct hosts and switches serverCountry
 * from 2 to 1 to see which host each ApiUrls builder uses. After the switch, appVersionUrl and
 * matchUrl still give h2, the host in use when urlFor ran at 2, while the other builders give h1.
 * server() runs in finally, after the slots were overwritten.
 */
package com.weltatra.yizhiliao.utils;

import com.weltatra.yizhiliao.model.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.server;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    /** Builders join paths to the region's host; read-only builders keep the host the last refreshing builder stored. */
    @Test
    public void buildersFollowTheLastRefreshedRegionHost() {
        System.arraycopy(new String[]{"http://h0/", "http://h1/", "http://h2/", "http://h3/"}, 0, ConfigManager.urls, 0, 4);
        ConfigPreferences prefs = ConfigPreferences.getInstance();
        try {
            prefs.putInt("serverCountry", 2);
            assertEquals("http://h2/api/account/heartbeat", ApiUrls.urlFor(ApiUrls.heartbeatApi));
            prefs.putInt("serverCountry", 1);
            assertEquals("http://h1/api/app/config", ApiUrls.appConfigUrl());
            assertEquals("http://h2/api/app/version", ApiUrls.appVersionUrl());
            // matchUrl adds its argument as the "first" query parameter.
            assertEquals("http://h2/api/match?first=1", ApiUrls.matchUrl("1"));
            assertEquals("http://h1/api/account/login", ApiUrls.loginUrl());
            // A begin of 0 adds no query, while 20 adds ?begin=20.
            assertEquals("http://h1/api/account/profit/history", ApiUrls.profitHistoryUrl(0));
            assertEquals("http://h1/api/account/profit/history?begin=20", ApiUrls.profitHistoryUrl(20));
            // Page builders add a pages/id-id path under host h1.
            assertEquals("http://h1/pages/id-id/Q&A.html", ApiUrls.qaPageUrl());
            assertEquals("http://h1/pages/id-id/share-result.html?auth=2", ApiUrls.shareResultUrl(2));
            assertEquals("http://h1/pages/id-id/unipin_dcb.html?order=A1&price=5000&unipin=1", ApiUrls.unipinDcbUrl("A1", 5000, 1));
            // An aliyuncs.com address gets the resize style query; the plain host URL on the next
            // line comes back unchanged.
            assertEquals("https://x.aliyuncs.com/a.png?x-oss-process=style/ttm-600", ApiUrls.ossResizeUrl("https://x.aliyuncs.com/a.png"));
            assertEquals("http://h1/files/a.png", ApiUrls.ossResizeUrl("http://h1/files/a.png"));
        } finally {
            server();
        }
    }
}
