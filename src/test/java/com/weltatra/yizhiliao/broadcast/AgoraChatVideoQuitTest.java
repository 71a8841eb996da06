package com.weltatra.yizhiliao.broadcast;

import android.content.Intent;

import com.weltatra.yizhiliao.activity.videocall.VideoChatBaseActivity.CallStopReason;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static com.weltatra.yizhiliao.activity.videocall.CallingChatActivityTest.state;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AgoraChatVideoQuitTest {

    /** J73: the call screens' RTC-loss broadcast ends the channel on the server. */
    @Test
    public void rtcLossEndsTheChannel() {
        String key = signIn(topUp(loginAs(TESTER))).get("appkey").getAsString();
        String channel = api("POST", "api/chat/video/call", key, "uid=100002").getAsJsonObject("data").get("channel").getAsString();
        assertEquals("RINGING", state(key));
        Intent intent = new Intent();
        intent.putExtra("channel", channel);
        intent.putExtra("type", CallStopReason.AGORA_NEWWORK_ERROR.getCode());
        intent.setAction("com.miumiu.yizhiliao.agora.net.error");
        app().sendBroadcast(intent);
        waitFor(() -> "IDLE".equals(state(key)));
    }
}
