/*
 * Drives a portrait change from start to end. The avatar screen opens with the current portrait,
 * and tapping the gallery starts a pick Intent. The test answers that Intent with a freshly
 * written 300 by 200 PNG, then runs the crop screen that follows and feeds its result back.
 * Finally it checks that the server's account portrait and the broadcaster's portrait agree.
 */
package com.weltatra.yizhiliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.clip.ClipImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AvatarActivityTest {

    /** A gallery picture is cropped, uploaded and becomes the portrait. */
    @Test
    public void galleryPictureBecomesPortrait() throws Exception {
        grantPermissions();
        String key = signInNew().get("appkey").getAsString();
        AvatarActivity a = launch(AvatarActivity.class, new Intent(app(), AvatarActivity.class)
                .putExtra("intend_data", MyApplication.getBroadcaster().getPortrait()));
        click(a, R.id.galleryLayout);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app().getFilesDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The pick result is delivered by hand, as if the gallery had returned this file's Uri.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        // The crop screen is the next activity the avatar screen starts once a picture arrives.
        ClipImageActivity clip = launch(ClipImageActivity.class, nextStarted());
        click(clip, R.id.top_bar_rightTv);
        waitFor(clip::isFinishing);
        // Each screen is built on its own here, so the crop screen's result code and Intent are
        // handed back to the avatar screen by hand.
        shadowOf(a).receiveResult(clip.getIntent(), shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());
        waitFor(a::isFinishing);
        String portrait = api("GET", "api/v3.1.0/account", key, null).getAsJsonObject("data").get("portrait").getAsString();
        // The uploaded portrait is served by the test server under its files/ path.
        assertTrue(portrait, portrait.startsWith(base() + "files/"));
        assertEquals(portrait, MyApplication.getBroadcaster().getPortrait());
    }
}
