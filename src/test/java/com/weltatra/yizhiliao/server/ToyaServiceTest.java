/*
 * Sets up the Play Store package, its referrer service and a binder that answers with a fixed
 * referrer and click time, then creates ToyaService. With every server URL pointing to an
 * unreachable port, the login event (type 1) is posted so that the first report fails, and the
 * URLs are restored in finally. The test then moves the clock 2 s per poll until api/ad/statistics
 * arrives. Its afInfo must equal the JSON cached under GRI_JSON and carry the referrer and the
 * click time under referrer_click_ts.
 */
package com.weltatra.yizhiliao.server;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatra.yizhiliao.model.ConfigManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.EventBusUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToyaServiceTest {

    /** After the login event the Play install referrer goes to api/ad/statistics, resent from its cache 2 s after the server could not be reached. */
    @Test
    public void reportsInstallReferrerAndRetries() throws Exception {
        // The Play Store and its install-referrer service, as a device has them.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        // The store package must be installed for the referrer client to find it.
        shadowOf(app().getPackageManager()).installPackage(store);
        ComponentName referrerService = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app().getPackageManager()).addServiceIfNotPresent(referrerService);
        // The intent filter lets a bind with this action resolve to the referrer service.
        shadowOf(app().getPackageManager()).addIntentFilterForService(referrerService, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding to that component returns this stub, whose c method hands back the referrer
        // details.
        shadowOf(app()).setComponentNameAndServiceForBindService(referrerService, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "utm_source=ads");
                // The click time is given in seconds, and the report is expected to carry the same
                // number.
                details.putLong("referrer_click_timestamp_seconds", 1700000000L);
                return details;
            }
        });
        // Takes any earlier statistics request so that only the retry is matched.
        server().takeRequest("api/ad/statistics");
        ServiceController<ToyaService> service = Robolectric.buildService(ToyaService.class).create();
        try {
            // Nothing listens on localhost port 1, so the first send fails and the referrer stays
            // cached.
            Arrays.fill(ConfigManager.urls, "http://localhost:1/");
            EventBusUtil.postEventType(1);
            // 2 s pass while the URLs are still unreachable.
            advance(2000);
        } finally {
            server();
        }
        // Read after the failure; the retried body must match this cache exactly.
        String cached = ConfigPreferences.getInstance().getUserString("GRI_JSON");
        String sent = waitFor(() -> {
            // Each poll moves the clock another 2 s so the retry timer can fire.
            advance(2000);
            return server().takeRequest("api/ad/statistics");
        }).get("afInfo");
        assertEquals(cached, sent);
        JsonObject referrer = JsonParser.parseString(sent).getAsJsonObject();
        assertEquals("utm_source=ads", referrer.get("install_referrer").getAsString());
        // referrer_click_timestamp_seconds from the binder reaches the report as
        // referrer_click_ts, value unchanged.
        assertEquals(1700000000L, referrer.get("referrer_click_ts").getAsLong());
        service.destroy();
    }
}
