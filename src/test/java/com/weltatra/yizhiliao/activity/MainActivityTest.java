package com.weltatra.yizhiliao.activity;

import android.Manifest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatra.yizhiliao.entity.VideoCallRecordEntity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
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
}
