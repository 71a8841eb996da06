/*
 * Captures the request the harness server receives at api/behavior and checks the headers the
 * client adds to it. reportAction is called twice with an empty callback. The first call uses the
 * signed-in account's key; before the second, CommonUtils.token is set, and that token then
 * replaces the appkey while the device id stays the same. The shared static state is reset in
 * finally.
 */
package com.weltatra.yizhiliao.net;

import android.os.Build;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /** Every request carries the session key, user agent, language, device id, build number, system and the attribution entries; a sign-up's key goes first. */
    @Test
    public void requestsCarryCommonHeaders() {
        String appkey = signIn(TESTER).get("appkey").getAsString();
        ConfigPreferences.getInstance().putInt("language", 2);
        // Attribution entries come from MyApplication.conversionData and are expected as headers
        // with the same names.
        MyApplication.conversionData = Map.of("media_source", "ads");
        try {
            // Takes any api/behavior request already captured, so the wait below only sees the one
            // made here.
            server().takeRequest("api/behavior");
            UserApi.getInstance().reportAction("2", new HttpCallback() {
            });
            Map<String, String> got = waitFor(() -> server().takeRequest("api/behavior"));
            assertEquals(appkey, got.get("appkey"));
            // The user agent joins the app name, version 1.6.20, "android" directly followed by
            // the device model, the OS release and "global".
            assertEquals("TOYA,1.6.20,android" + Build.MODEL + "," + Build.VERSION.RELEASE + ",global", got.get("user-agent"));
            // Language setting 2 must map to the "ar-sa" header.
            assertEquals("ar-sa", got.get("user-language"));
            assertFalse(got.get("device-id").isEmpty());
            // Both device-id headers carry the same value.
            assertEquals(got.get("device-id"), got.get("device-id-ds"));
            assertEquals("120", got.get("build-no"));
            assertEquals("-1", got.get("system"));
            assertEquals("ads", got.get("media_source"));

            // Once a token is set, it is sent as appkey in place of the signed-in key.
            CommonUtils.token = "key-of-a-new-account";
            UserApi.getInstance().reportAction("2", new HttpCallback() {
            });
            Map<String, String> next = waitFor(() -> server().takeRequest("api/behavior"));
            assertEquals("key-of-a-new-account", next.get("appkey"));
            assertEquals(got.get("device-id"), next.get("device-id"));
        } finally {
            // Static fields are reset so later tests in the same JVM start without attribution
            // data or a token.
            MyApplication.conversionData = null;
            CommonUtils.token = "";
        }
    }
}
