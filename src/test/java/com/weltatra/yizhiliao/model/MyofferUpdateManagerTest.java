package com.weltatra.yizhiliao.model;

import android.content.Context;

import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class MyofferUpdateManagerTest {

    /** J64: the login screen asks the server for the latest version; one not newer than the app shows no prompt. */
    @Test
    public void noNewerVersionNoPrompt() {
        server();
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        launch(LoginActivity.class, null);
        waitFor(() -> app().getSharedPreferences("config", Context.MODE_PRIVATE).contains("veCOPY_VIDEO_ENABLErsion_update"));
        assertFalse(ConfigPreferences.getInstance().getBoolean("veCOPY_VIDEO_ENABLErsion_update"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
