/*
 * Launches the end-of-call summary twice. The first launch is as a caller (calltype 0), with the
 * time, host and diamonds passed as extras. The second is as a host (calltype 2), with gift and
 * video earnings. The tag list fills in after launch, so the test waits for more than three tags
 * before tapping four of them.
 */
package com.weltatra.yizhiliao.activity.videocall;

import android.content.Intent;
import android.widget.CheckBox;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallingEndTest {

    /** The summary shows the call time, the host and the diamonds spent (a host sees earnings); at most 3 tags can be chosen. */
    @Test
    public void summaryAndAtMostThreeTags() {
        signIn(TESTER);
        Intent user = new Intent(app(), CallingEnd.class).putExtra("calltype", 0).putExtra("calltime", "00:01:05")
                .putExtra("uid", "100001").putExtra("nickname", "Alice").putExtra("diamonds", 40);
        CallingEnd screen = launch(CallingEnd.class, user);
        String shown = shownTexts(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("00:01:05") && shown.contains("Alice") && shown.contains("40"));

        FlowLayout tags = screen.findViewById(R.id.flowlayout);
        // Tags arrive after the screen opens, so this waits until at least four exist. Tapping
        // four of them is what hits the cap of three.
        waitFor(() -> tags.getChildCount() > 3);
        for (int i = 0; i < 4; i++) tags.getChildAt(i).findViewById(R.id.checkbox).performClick();
        assertTrue(((CheckBox) tags.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        // The fourth tap is turned down: its box stays unchecked and the tag_out_num toast
        // appears.
        assertFalse(((CheckBox) tags.getChildAt(3).findViewById(R.id.checkbox)).isChecked());
        assertEquals(app().getString(R.string.tag_out_num), latestToast());

        // The host summary is expected to show the sum of the two extras, 10 + 20 = 30, as its
        // earnings line.
        Intent host = new Intent(app(), CallingEnd.class).putExtra("calltype", 2).putExtra("giftCandy", 10).putExtra("videoCandy", 20);
        assertTrue(shownTexts(launch(CallingEnd.class, host).getWindow().getDecorView()).contains(app().getString(R.string.str_jumlah_dendapatan, "30")));
    }
}
