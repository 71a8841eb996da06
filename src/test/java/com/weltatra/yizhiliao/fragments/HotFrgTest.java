/*
 * Tests the hot page of the home tab. setUp signs in, launches MainActivity, finds the hot grid
 * through indexPage and waits until a known host is listed. One test taps a card and checks the
 * host list handed to the preview pager. The other saves a report for a host, checks the grid
 * drops her, and then neutralises the report. indexPage is public and is reused by other tests to
 * reach a page of the home pager.
 */
package com.weltatra.yizhiliao.fragments;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.VideoPlayNewActivity;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.ReportUserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class HotFrgTest {
    /**
     * Set anew by setUp before each test.
     */
    private RecyclerView grid;

    @Before
    public void setUp() {
        signIn(TESTER);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        grid = indexPage(main, HotFrg.class).getView().findViewById(R.id.swipe_target);
        waitFor(() -> shownTexts(grid).contains("Bella"));
    }

    /** The page of the home tab's pager that is of that class. */
    public static <F extends Fragment> F indexPage(MainActivity main, Class<F> page) {
        // Finds IndexFrg among the activity's fragments, then the page among its child fragments;
        // get() throws if either is absent.
        Fragment index = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof IndexFrg).findFirst().get();
        return page.cast(index.getChildFragmentManager().getFragments().stream().filter(page::isInstance).findFirst().get());
    }

    /** The hot grid shows the hosts online; tapping one opens the preview pager on that host. */
    @Test
    public void tapOpensPreviewOfThatHost() {
        assertTrue(shownTexts(grid).contains(app().getString(R.string.home_online)));
        View card = grid.findViewHolderForAdapterPosition(1).itemView;
        // The card's shown name is read before the tap to compare with the preview's selected
        // entry.
        String name = ((TextView) card.findViewById(R.id.nickNameTv)).getText().toString();
        card.findViewById(R.id.regionLayout).performClick();
        Intent next = nextStarted();
        assertEquals(VideoPlayNewActivity.class.getName(), next.getComponent().getClassName());
        List<Broadcaster> pages = VideoPlayNewActivity.broadcasts;
        // POSTION, spelled as the activity reads it, indexes the shared broadcasts list; a missing
        // extra gives -1, and get(-1) throws.
        assertEquals(name, pages.get(next.getIntExtra("POSTION", -1)).getNickname());
        // The list wraps: its first entry copies the last real host, and its last entry copies the
        // first. For hosts A, B, C it is C, A, B, C, A, so index 0 and size-2 are both C, and
        // index 1 and size-1 are both A.
        assertEquals(pages.get(pages.size() - 2).getUid(), pages.get(0).getUid());
        assertEquals(pages.get(1).getUid(), pages.get(pages.size() - 1).getUid());
    }

    /** A host reported elsewhere drops out of the grid at once, from the cached list. */
    @Test
    public void reportedHostLeavesGrid() {
        assertTrue(shownTexts(grid).contains("Alice"));
        ReportUserDao.getInstance().saveReport(new ReportUserEntity("100001", 0));
        try {
            waitFor(() -> !shownTexts(grid).contains("Alice"));
            // Only the reported host may go; another host must still be listed.
            assertTrue(shownTexts(grid).contains("Bella"));
        } finally {
            // Blanks the saved report's uid so it stops matching 100001 for the rest of the run,
            // even if a check failed.
            ReportUserEntity report = ReportUserDao.getInstance().findReport("100001");
            report.setUid("");
            ReportUserDao.getInstance().updateRecord(report);
        }
    }
}
