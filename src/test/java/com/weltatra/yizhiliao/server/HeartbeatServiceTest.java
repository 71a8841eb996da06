/*
 * Creates HeartbeatService under Robolectric with the tester signed in and standby cleared, then
 * reads heartbeat requests off the harness server. One must arrive at once with standby "false",
 * and another after the clock moves 30 s. Sending the foreground notification's PendingIntent must
 * start ConvertActivity, and the service is destroyed at the end.
 */
package com.weltatra.yizhiliao.server;

import android.app.Notification;
import android.content.Intent;

import com.weltatra.yizhiliao.activity.ConvertActivity;
import com.weltatra.yizhiliao.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatServiceTest {

    /** The heartbeat service shows its running notification, reports the app alive at once and every 30 s; a tap on the notification opens the app. */
    @Test
    public void heartbeatEvery30sAndNotificationOpensApp() throws Exception {
        signIn(TESTER);
        // A null standby is expected to be sent as "false".
        MyApplication.standby = null;
        // Takes any heartbeat already captured, so the waits below only see those from this
        // service.
        server().takeRequest("api/account/heartbeat");
        ServiceController<HeartbeatService> service = Robolectric.buildService(HeartbeatService.class).create();
        assertEquals("false", waitFor(() -> server().takeRequest("api/account/heartbeat")).get("standby"));
        // Moves time 30 s so the periodic send falls due.
        advance(30_000);
        assertNotNull(waitFor(() -> server().takeRequest("api/account/heartbeat")));

        // The notification is read from the shadow of the created service instance.
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Running", shown.extras.getString(Notification.EXTRA_TITLE));
        // Sending the content intent acts as a tap on the notification.
        shown.contentIntent.send();
        Intent next = nextStarted();
        assertEquals(ConvertActivity.class.getName(), next.getComponent().getClassName());
        service.destroy();
    }
}
