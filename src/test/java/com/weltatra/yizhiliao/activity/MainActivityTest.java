package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open(JsonObject login) {
        signIn(login);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        return launch(MainActivity.class, null);
    }

    /** J12: the main screen opens on the hot hosts, switches tabs, and a second back press exits. */
    @Test
    public void tabsAndDoubleBackExit() {
        MainActivity main = open(loginAs(TESTER));
        View screen = main.getWindow().getDecorView();
        waitFor(() -> shownTexts(screen).contains("Alice"));
        click(main, R.id.main2_layout);
        waitFor(() -> shownTexts(screen).contains("1000"));
        assertFalse(shownTexts(screen).contains("Alice"));
        click(main, R.id.main1_img);
        assertTrue(main.findViewById(R.id.findMitLayout).isShown());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.finishApp), latestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** J12: the messages fetched on start (a new account's welcome and the tip for all) count as unread on the home tab. */
    @Test
    public void fetchedMessagesShowAsUnread() {
        server();
        MainActivity main = open(api("POST", "api/account/register", null,
                "platform=google&token=t&nickname=Newbie&id=main" + System.nanoTime()).getAsJsonObject("data"));
        TextView badge = main.findViewById(R.id.unreadTv);
        waitFor(() -> badge.isShown() && badge.getText().toString().equals("2"));
    }
}
