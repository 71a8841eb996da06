/*
 * Opens GameWebActivity signed in as TESTER. It checks that the loaded URL carries a numeric time
 * and the session appkey as token. It also checks that the back button finishes with result code
 * 101.
 */
package com.weltatra.yizhiliao.activity;

import android.webkit.WebView;

import com.live.toyal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameWebActivityTest {

    /** The game page opens the game site with the session token and hands back 101 so the caller refreshes game coins. */
    @Test
    public void gamePageCarriesTokenAndReturns101() {
        String appkey = signIn(TESTER).get("appkey").getAsString();
        GameWebActivity game = launch(GameWebActivity.class, null);
        String url = shadowOf((WebView) game.findViewById(R.id.webview)).getLastLoadedUrl();
        // Dots are escaped in the pattern; time must be one or more digits, and the token must
        // equal the signed-in appkey.
        assertTrue(url, url.matches("https://play\\.example/SpIdServer/login/index\\.html\\?time=\\d+&token=" + appkey));
        click(game, R.id.btn_back);
        assertEquals(101, shadowOf(game).getResultCode());
        assertTrue(game.isFinishing());
    }
}
