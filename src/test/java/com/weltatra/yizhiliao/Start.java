package com.weltatra.yizhiliao;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.ConvertActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start of the program: the stand-in server on the port of the server_urls setting, then
 * MyApplication and the launcher as Android runs them, following each screen the app starts
 * until one stays; prints what that screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer server = StubServer.start(Uri.parse(app.getResources().getStringArray(R.array.server_urls)[0]).getPort());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Activity screen = Robolectric.buildActivity(ConvertActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        for (Intent next; (next = nextScreen(app)) != null; ) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        System.out.print(AppHarness.shownTexts(screen.getWindow().getDecorView()).replaceAll("(?m)^", "  "));
        server.stop();
    }

    private static Intent nextScreen(Application app) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }
}
