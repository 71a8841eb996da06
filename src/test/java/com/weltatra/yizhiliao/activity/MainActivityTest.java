package com.weltatra.yizhiliao.activity;

import android.Manifest;

import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.live.toyal.R;
import com.weltatra.yizhiliao.entity.VideoCallRecordEntity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** J74: call records kept after a call go to the server when the main screen opens, and are dropped once it took them. */
    @Test
    public void keptCallRecordsAreUploadedAndCleared() {
        signIn(TESTER);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoCallRecordEntity call = new VideoCallRecordEntity();
        call.setChannelId(42);
        call.setDuration(75);
        call.setEndedAt(1700000000000L);
        ConfigPreferences.getInstance().putString("chat_record", JsonUtils.toJson2(List.of(call)));
        server().takeRequest("api/chat/video/report");
        launch(MainActivity.class, null);

        String body = waitFor(() -> server().takeRequest("api/chat/video/report")).get("");
        JsonObject sent = JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(42, sent.get("channelId").getAsInt());
        assertEquals(75, sent.get("duration").getAsInt());
        assertEquals(1700000000000L, sent.get("endedAt").getAsLong());
        waitFor(() -> ConfigPreferences.getInstance().getUserString("chat_record").isEmpty());
    }

    /** J68: the first back on the main screen only warns; a second one within 2 s closes it. */
    @Test
    public void backTwiceExits() {
        signIn(TESTER);
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = launch(MainActivity.class, null);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.finishApp), latestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
