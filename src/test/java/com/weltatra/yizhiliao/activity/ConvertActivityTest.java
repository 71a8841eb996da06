/*
 * Robolectric tests of the ConvertActivity launcher screen, covering its two ways out. With a
 * saved session (signIn) and both permissions granted up front, it must start MainActivity with
 * the broadcaster's uid set and CallManager online. With no session, it requests permissions; a
 * denial that may still be asked again must lead to LoginActivity. Each test leaves its result as
 * the next started Intent, which nextStarted reads.
 */
package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.im.CallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConvertActivityTest {

    /** With a saved session the launcher logs in to RTM and IM again and opens the main screen. */
    @Test
    public void savedSessionOpensMainScreen() {
        String uid = signIn(TESTER).get("uid").getAsString();
        // Granting storage and location before launch leaves the launcher nothing to ask, so it
        // can go straight on to the main screen.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        launch(ConvertActivity.class, null);
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(uid, MyApplication.getBroadcaster().getUid());
        assertTrue(CallManager.getInstance().isOnline());
    }

    /** With no session, denying the launcher's permissions (not for good) still leads on to the login screen. */
    @Test
    public void deniedPermissionsStillOpenLogin() {
        // Called only to set up the harness server; no signIn follows, so no session is saved and
        // the launcher must ask for permissions.
        server();
        ConvertActivity convert = launch(ConvertActivity.class, null);
        String[] asked = shadowOf(convert).getLastRequestedPermission().requestedPermissions;
        // A rationale flag of true marks each denial as one that may be asked again, not a
        // permanent "don't ask again".
        for (String permission : asked) shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        // The two DENIED entries pair with the permissions the launcher is expected to have
        // requested, in order.
        convert.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
