package com.weltatra.yizhiliao.activity;

import com.live.toyal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** The About screen shows its title and the app's version; its back icon closes it. */
    @Test
    public void showsVersionAndCloses() {
        AboutActivity about = launch(AboutActivity.class, null);
        String shown = shownTexts(about.getWindow().getDecorView());
        assertTrue(shown, shown.contains("About\n") && shown.contains("V1.6.20\n"));
        click(about, R.id.top_bar_backImg);
        assertTrue(about.isFinishing());
    }
}
