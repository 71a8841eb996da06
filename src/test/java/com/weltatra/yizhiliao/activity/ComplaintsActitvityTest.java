/*
 * Tests of the feedback screen. A submission without a chosen reason only toasts and keeps the
 * screen open. Once the second reason is chosen, the text reaches the server's report endpoint
 * with uid 0 and kind 3, and the screen closes with a thanks toast. When every server URL points
 * at a port where nothing answers, the submission fails with the network-error toast and the
 * screen stays open.
 */
package com.weltatra.yizhiliao.activity;

import android.widget.RadioGroup;

import com.live.toyal.R;
import com.weltatra.yizhiliao.model.ConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsActitvityTest {

    /** Feedback needs a reason; with one, its text reaches the server as a report of the app and the screen closes. */
    @Test
    public void feedbackNeedsReasonThenReachesServer() {
        signIn(TESTER);
        // Takes any report request already recorded, so the later wait returns only the one this
        // test sends.
        server().takeRequest("api/report");
        ComplaintsActitvity screen = launch(ComplaintsActitvity.class, null);
        type(screen, R.id.searchEdit, "Calls drop after a minute");
        click(screen, R.id.btn_create);
        assertEquals("Please choose a reason", latestToast());
        assertFalse(screen.isFinishing());

        ((RadioGroup) screen.findViewById(R.id.rb_item)).getChildAt(1).performClick();
        click(screen, R.id.btn_create);
        Map<String, String> sent = waitFor(() -> server().takeRequest("api/report"));
        assertEquals("Calls drop after a minute", sent.get("text"));
        // A uid of 0 marks the report as feedback on the app rather than on another user.
        assertEquals("0", sent.get("uid"));
        assertEquals("3", sent.get("kind"));
        waitFor(screen::isFinishing);
        assertEquals("Submitted, thank you", latestToast());
    }

    /** A submission that cannot reach the server says so and leaves the screen open for another try. */
    @Test
    public void failedFeedbackKeepsScreenOpen() {
        signIn(TESTER);
        ComplaintsActitvity screen = launch(ComplaintsActitvity.class, null);
        ((RadioGroup) screen.findViewById(R.id.rb_item)).getChildAt(1).performClick();
        // Port 1 on localhost has nothing listening, so the report request fails.
        Arrays.fill(ConfigManager.urls, "http://localhost:1/");
        try {
            click(screen, R.id.btn_create);
            waitFor(() -> screen.getString(R.string.request_net_err).equals(latestToast()));
        } finally {
            // server() runs in finally so the harness's server setup is redone even if the wait
            // fails.
            server();
        }
        assertFalse(screen.isFinishing());
    }
}
