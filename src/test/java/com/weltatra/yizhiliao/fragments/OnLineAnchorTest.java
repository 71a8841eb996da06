/*
 * Checks the recommended page, which is the second tab of the home pager. It waits for the list to
 * be shown with a known host and checks that the first row holds the banner's ViewPager. It then
 * taps a host card and checks that the preview starts at that host's entry in
 * VideoPlayNewActivity.broadcasts.
 */
package com.weltatra.yizhiliao.fragments;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.VideoPlayNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OnLineAnchorTest {

    /** The recommended page lists the hosts under the banner; tapping one opens its preview. */
    @Test
    public void recommendedHostOpensPreview() {
        signIn(TESTER);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        ((TabLayout) main.findViewById(R.id.tl_index)).getTabAt(1).view.performClick();
        RecyclerView list = HotFrgTest.indexPage(main, OnLineAnchor.class).getView().findViewById(R.id.swipe_target);
        // Waits on visibility as well as content, because the page was only selected by the tab
        // click above.
        waitFor(() -> list.isShown() && shownTexts(list).contains("Bella"));
        assertNotNull(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.viewPager));
        // Position 2 is taken as a host card, below the banner row at position 0.
        View card = list.findViewHolderForAdapterPosition(2).itemView;
        String name = ((TextView) card.findViewById(R.id.nickNameTv)).getText().toString();
        card.findViewById(R.id.regionLayout).performClick();
        Intent next = nextStarted();
        assertEquals(VideoPlayNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(name, VideoPlayNewActivity.broadcasts.get(next.getIntExtra("POSTION", -1)).getNickname());
    }
}
