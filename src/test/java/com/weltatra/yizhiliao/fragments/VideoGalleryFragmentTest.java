/*
 * Exercises the videos page of the Me tab with a seeded host. A zero-filled clip is written to the
 * shared Movies directory. Its width, height, duration and a thumbnail frame are registered with
 * Robolectric's metadata shadow, so the app can read them. The test picks the clip through
 * MediaPickerActivity and returns the picker's result to the hosting activity. It waits for the
 * upload on the server and in the grid, then locks, unlocks and deletes the clip through the
 * long-press menu, checking the server after each step.
 */
package com.weltatra.yizhiliao.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.live.toyal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

import vn.tungdx.mediapicker.activities.MediaPickerActivity;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryFragmentTest {

    /** A host picks a video, which is compressed and uploaded with its cover; she locks, unlocks and deletes it. */
    @Test
    public void uploadLockAndDeleteVideo() throws Exception {
        grantPermissions();
        String key = signIn("2025550003").get("appkey").getAsString();
        int before = api("GET", "api/account/media", key, "type=video").getAsJsonArray("data").size();
        // Marks external storage as mounted so the public Movies directory can be created and
        // listed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File movies = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
        movies.mkdirs();
        File clip = new File(movies, "clip.mp4");
        // The 200 000 bytes only give the file a size; what the app learns about the clip comes
        // from the metadata registered below.
        Files.write(clip.toPath(), new byte[200_000]);
        // what the platform's decoder reads off the file: its size, length and the frame used as thumbnail
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
        // The frame is registered at 500 000 µs, the middle of the 1000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 500_000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelfNewFragment me = new SelfNewFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // 100003 is this host's id; its appearance marks the profile as loaded.
        waitFor(() -> shownTexts(main.findViewById(R.id.memeIDTv)).contains("100003"));
        ((ViewPager) main.findViewById(R.id.fragmentviewPager)).setCurrentItem(1);
        View videos = me.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoGalleryFragment).findFirst().get().getView();
        RecyclerView grid = videos.findViewById(R.id.gridview);
        waitFor(() -> {
            advance(100);
            // The grid must match the server's count before the upload, so before+1 later means
            // the new clip.
            return grid.getChildCount() == before;
        });

        videos.findViewById(R.id.btn_upload).performClick();
        // The chooser's option starts the picker intent captured below, which is then launched
        // directly as an activity.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Choose from gallery");
        Intent pick = nextStarted();
        MediaPickerActivity picker = launch(MediaPickerActivity.class, pick);
        ListView files = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // Clicks the row whose item is the clip's file name; the picker's result code and intent
        // are read on the next line.
        for (int i = 0; i < files.getCount(); i++) if ("clip.mp4".equals(files.getItemAtPosition(i))) files.performItemClick(null, i, i);
        // Forwards that result to the hosting activity as the reply to the captured request, which
        // starts the compress-and-upload.
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        JsonObject added = waitFor(() -> {
            JsonArray l = api("GET", "api/account/media", key, "type=video").getAsJsonArray("data");
            return l.size() == before + 1 ? l.get(0).getAsJsonObject() : null;
        });
        // The cover uploaded with the clip is stored under the server's files path.
        assertTrue(added.get("cover").getAsString().startsWith(base() + "files/"));
        waitFor(() -> { // the upload's placeholder (with its progress bar) has given way to the new item
            advance(100);
            return grid.getChildCount() == before + 1 && !grid.getChildAt(0).findViewById(R.id.preogress).isShown();
        });

        longPressFirst(grid, "Lock");
        // firstShows advances 100 ms per poll until the first cell's lock badge shows.
        waitFor(() -> firstShows(grid, R.id.ly_lock));
        assertTrue(newest(key).get("locked").getAsBoolean());
        longPressFirst(grid, "Unlock");
        waitFor(() -> !firstShows(grid, R.id.ly_lock));
        assertFalse(newest(key).get("locked").getAsBoolean());
        longPressFirst(grid, "Delete");
        waitFor(() -> {
            advance(100);
            return grid.getChildCount() == before;
        });
        // After deletion, the newest entry on the server is no longer the uploaded one.
        assertNotEquals(added.get("uid"), newest(key).get("uid"));
    }

    private static JsonObject newest(String key) {
        return api("GET", "api/account/media", key, "type=video").getAsJsonArray("data").get(0).getAsJsonObject();
    }

    /**
     * Moves the clock 100 ms, then reports whether the first cell shows the given view.
     */
    private static boolean firstShows(RecyclerView grid, int id) {
        advance(100);
        return grid.getChildAt(0).findViewById(id).isShown();
    }

    private static void longPressFirst(RecyclerView grid, String option) {
        // Moving the clock first lets the grid rebind after the previous action before the long
        // press.
        advance(100);
        grid.getChildAt(0).findViewById(R.id.relativeLayout).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }
}
