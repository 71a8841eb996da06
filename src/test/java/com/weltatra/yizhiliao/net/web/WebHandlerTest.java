/*
 * Stores an apikey the server does not know, makes one request, and follows the app's logout
 * chain. The next started screen must be ConvertActivity, a toast shows the server's message and
 * the stored apikey is emptied. Starting ConvertActivity with that same intent then leads to
 * LoginActivity.
 */
package com.weltatra.yizhiliao.net.web;

import android.Manifest;
import android.content.Intent;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.activity.ConvertActivity;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebHandlerTest {

    /** A reply of 2 (the server no longer knows the session) logs the app out to the login screen with the server's message. */
    @Test
    public void unknownSessionLogsOutToLogin() {
        signIn(TESTER);
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Overwrites the session key with one the server never issued, so the next request gets
        // the reply of 2.
        ConfigPreferences.getInstance().putString("apikey", "from-before-a-server-restart");
        // As FindFragment reports a stopped search.
        UserApi.getInstance().reportAction("1", new HttpCallback() {
        });
        Intent next = nextStarted();
        assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("unauthorized access, please log in again", latestToast());
        // The stale key is cleared and reads back as an empty string.
        assertEquals("", ConfigPreferences.getInstance().getUserString("apikey"));

        // ConvertActivity is built from the intent it was started with, and in turn it starts the
        // login screen.
        Robolectric.buildActivity(ConvertActivity.class, next).setup();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
