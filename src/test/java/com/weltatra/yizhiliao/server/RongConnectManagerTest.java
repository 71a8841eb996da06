/*
 * Stores an IM token that the IM service refuses, connects with it and waits for TOKEN_INCORRECT,
 * then runs RongConnectManager's checkConnection. The test passes once the client is CONNECTED as
 * the signed-in uid with LiveKit's prefix and the stored RCtoken has changed.
 */
package com.weltatra.yizhiliao.server;

import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
public class RongConnectManagerTest {

    /** Once the IM service has rejected the stored token, the keep-alive gets a new one from the server and connects with it. */
    @Test
    public void rejectedImTokenIsRenewedAndReconnected() {
        String uid = signIn(TESTER).get("uid").getAsString();
        // The same rejected token goes into preferences and into the connect call, so the
        // keep-alive finds it stored.
        ConfigPreferences.getInstance().putString("RCtoken", "im-unknown");
        // The callbacks are empty; the outcome is read from the connection status instead.
        RongIMClient.connect("im-unknown", new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus status) {
            }
        });
        // The rejection must happen before checkConnection runs, so there is a token to renew.
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.TOKEN_INCORRECT);

        RongConnectManager.InstanceHolder.getInstance().checkConnection();
        // The current user id is the prefix joined with the uid, e.g. prefix p and uid 7 give
        // "p7".
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == ConnectionStatus.CONNECTED
                && LiveKit.getCurrentUser() != null && (LiveKit.getUidprefix() + uid).equals(LiveKit.getCurrentUser().getUserId()));
        // A changed stored token shows the new one was saved, not only used.
        assertNotEquals("im-unknown", ConfigPreferences.getInstance().getUserString("RCtoken"));
    }
}
