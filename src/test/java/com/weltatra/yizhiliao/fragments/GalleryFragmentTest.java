/*
 * Exercises the gallery page of the Me tab with a seeded host. SelfNewFragment is hosted in a
 * plain FragmentActivity, its inner pager is moved to the gallery page, and a PNG is fed back as
 * the picker's result. Each step is checked both in the grid and against the server's photo list.
 * That list is counted first, so the before+1 and before checks hold whatever photos the host
 * already has.
 */
package com.weltatra.yizhiliao.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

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

import java.io.File;
import java.io.FileOutputStream;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /** A host uploads a gallery photo (one upload at a time), makes it her cover and deletes it. */
    @Test
    public void uploadCoverAndDeletePhoto() throws Exception {
        grantPermissions();
        String key = signIn("2025550005").get("appkey").getAsString();
        int before = api("GET", "api/account/media", key, "type=photo").getAsJsonArray("data").size();
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelfNewFragment me = new SelfNewFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        // The host's id appearing means her profile has loaded before the pager is touched.
        waitFor(() -> shownTexts(main.findViewById(R.id.memeIDTv)).contains("100005"));
        ((ViewPager) main.findViewById(R.id.fragmentviewPager)).setCurrentItem(2);
        View gallery = me.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GalleryFragment).findFirst().get().getView();
        RecyclerView grid = gallery.findViewById(R.id.gridview);
        // Each poll advances 100 ms so the grid can bind; before uploading, it must show exactly
        // the server's count.
        waitFor(() -> {
            advance(100);
            return grid.getChildCount() == before;
        });
        // The first tap opens the source chooser; choosing Gallery starts the picker intent
        // captured below.
        gallery.findViewById(R.id.btn_upload).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery");
        Intent pick = nextStarted();
        File picture = new File(app().getFilesDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 300x200 bitmap written as PNG into app storage serves as the picked photo.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Hands the file's URI back to the activity as the OK result of the captured picker
        // request.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // A second tap while that upload runs must only show the wait toast.
        gallery.findViewById(R.id.btn_upload).performClick();
        assertEquals("Uploading, please wait", latestToast());
        JsonObject added = waitFor(() -> {
            JsonArray l = api("GET", "api/account/media", key, "type=photo").getAsJsonArray("data");
            // The newest photo is at index 0 of the server's list; its url is kept for the final
            // check.
            return l.size() == before + 1 ? l.get(0).getAsJsonObject() : null;
        });
        waitFor(() -> { // the upload's placeholder (with its progress bar) has given way to the new item
            advance(100);
            return grid.getChildCount() == before + 1 && !grid.getChildAt(0).findViewById(R.id.preogress).isShown();
        });

        longPressFirst(grid, "Set as cover");
        waitFor(() -> {
            advance(100);
            return grid.getChildAt(0).findViewById(R.id.fengmianLayout).isShown();
        });
        // The server marks the new cover with selected=true on the newest entry.
        assertTrue(api("GET", "api/account/media", key, "type=photo").getAsJsonArray("data").get(0)
                .getAsJsonObject().get("selected").getAsBoolean());
        longPressFirst(grid, "Delete");
        waitFor(() -> {
            advance(100);
            return grid.getChildCount() == before;
        });
        // Checks the whole list's text, so the deleted photo's url must appear nowhere in it.
        assertFalse(api("GET", "api/account/media", key, "type=photo").toString().contains(added.get("url").getAsString()));
    }

    /**
     * Long-presses the first grid cell and taps the named option in the menu dialog that opens.
     */
    private static void longPressFirst(RecyclerView grid, String option) {
        grid.getChildAt(0).findViewById(R.id.relativeLayout).performLongClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
    }
}
