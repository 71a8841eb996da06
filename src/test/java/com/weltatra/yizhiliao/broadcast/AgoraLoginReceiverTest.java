/*
 * Logs RTM out, then sends the app's RTM login broadcast with a hint text. The receiver must show
 * that text as a toast and bring RTM back online with the saved account.
 */
package com.weltatra.yizhiliao.broadcast;

import android.content.Intent;

import com.weltatra.yizhiliao.im.CallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgoraLoginReceiverTest {

    /** The RTM login broadcast shows its hint and logs the saved account in to RTM again. */
    @Test
    public void broadcastLogsInAgain() {
        signIn(TESTER);
        CallManager.getInstance().logout();
        // Logout completes asynchronously, so the broadcast is sent only after RTM reports
        // offline.
        waitFor(() -> !CallManager.getInstance().isOnline());
        app().sendBroadcast(new Intent("com.miumiu.yizhiliao.agora.login").putExtra("intend_data", "Reconnecting"));
        // Going online again is also asynchronous, so the test waits for it before checking the
        // toast.
        waitFor(() -> CallManager.getInstance().isOnline());
        assertEquals("Reconnecting", latestToast());
    }
}
