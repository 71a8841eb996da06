/*
 * Opens the full-screen video player with a video URL and a thumbnail. It checks that the window
 * blocks screenshots and that the player received that URL, then feeds the player a media error
 * and expects an alert saying the video could not be loaded.
 */
package com.weltatra.yizhiliao.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.WindowManager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.view.MyJzvdStd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoViewPlayActivityTest {

    /** A video plays full screen out of screenshots; a media error alerts that it could not load. */
    @Test
    public void playsVideoAndAlertsOnError() {
        grantPermissions();
        signIn(TESTER);
        // The nanoTime query makes the URL differ on every run; the assertion below compares
        // against this exact string.
        String url = base() + "files/2_seed.mp4?v=" + System.nanoTime();
        VideoViewPlayActivity a = launch(VideoViewPlayActivity.class, new Intent(app(), VideoViewPlayActivity.class)
                .putExtra("intend_data", url).putExtra("thumbnail", base() + "files/1_seed.png"));
        // FLAG_SECURE is one bit of the flags mask, so a non-zero AND means it is set.
        assertNotEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        MyJzvdStd player = a.findViewById(R.id.videoView);
        assertEquals(url, player.jzDataSource.getCurrentUrl().toString());
        player.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertEquals("The video could not be loaded", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
