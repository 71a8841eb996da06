/*
 * Drives the search screen through the shared harness: a keyword is typed, the top-bar action is
 * clicked, and the test waits until the result list shows an expected name. The first test reaches
 * search from the main screen, opens a result's profile and replays the saved keyword from
 * history. The second seeds a full history in preferences, then checks the empty-keyword hint, the
 * no-result view and how the history is trimmed and ordered.
 */
package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * The result is checked through waitFor, so rows may fill in after the click returns; the
     * expected text may appear in any shown row of the result list.
     */
    private static void search(SearchActivity screen, String keyword, String expected) {
        type(screen, R.id.searchEdit, keyword);
        click(screen, R.id.top_bar_rightTv);
        waitFor(() -> shownTexts(screen.findViewById(R.id.searchRecycle)).contains(expected));
    }

    private static String history(SearchActivity screen) {
        // Turns the history's shown texts into one comma list, so a history of 100003 then 1 reads
        // "100003,1"; trimming first drops a trailing newline so no empty entry ends the list.
        return shownTexts(screen.findViewById(R.id.ly_history_content)).trim().replace('\n', ',');
    }

    /** Home's search icon opens search; a host's id finds the host, whose row opens the profile, and the id joins the history. */
    @Test
    public void searchFindsHostAndKeepsHistory() {
        signIn(TESTER);
        grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = launch(MainActivity.class, null);
        click(main, R.id.searchImg);
        Intent open = nextStarted();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity screen = launch(SearchActivity.class, open);
        search(screen, "100002", "Bella");
        ((RecyclerView) screen.findViewById(R.id.searchRecycle)).getChildAt(0).performClick();
        Intent profile = nextStarted();
        assertEquals(MemberInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("100002", profile.getStringExtra("intend_data"));

        // Reuses the intent that opened search the first time, so this screen starts the same way
        // but now reads the stored history.
        SearchActivity again = launch(SearchActivity.class, open);
        assertEquals("100002", history(again));
        ((LinearLayout) again.findViewById(R.id.ly_history_content)).getChildAt(0).performClick();
        waitFor(() -> shownTexts(again.findViewById(R.id.searchRecycle)).contains("Bella"));
    }

    /** An empty keyword only hints; the history keeps the ten newest distinct keywords, newest first. */
    @Test
    public void emptyKeywordAndHistoryLimit() {
        signIn(TESTER);
        // Ten keywords already fill the history, so one more search must push the oldest one, 10,
        // out.
        ConfigPreferences.getInstance().putString("SearchRecord", "1,2,3,4,5,6,7,8,9,10");
        SearchActivity screen = launch(SearchActivity.class, null);
        click(screen, R.id.top_bar_rightTv);
        assertEquals(app().getString(R.string.search_hint), latestToast());
        search(screen, "100003", "Chloe");
        // This keyword is already in the history and matches no host. The expected list below
        // keeps 5 in its old place, so this search does not move it to the front.
        type(screen, R.id.searchEdit, "5");
        click(screen, R.id.top_bar_rightTv);
        waitFor(() -> screen.findViewById(R.id.emptyLayout).isShown());
        // Traced: the seed 1..10 plus 100003 at the front gives eleven, only ten are kept so 10
        // falls off, and a fresh screen shows the stored order.
        assertEquals("100003,1,2,3,4,5,6,7,8,9", history(launch(SearchActivity.class, null)));
    }
}
