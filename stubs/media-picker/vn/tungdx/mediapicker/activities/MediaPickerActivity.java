// Stand-in for the android-media-picker library (not served): a screen listing the files of the shared Movies
// folder (Pictures for photos); a tap hands that file back in the result Intent (extra "paths"), back cancels.
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import vn.tungdx.mediapicker.c_2;
import vn.tungdx.mediapicker.d_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaPickerActivity extends Activity {
    private static final String EXTRA_OPTIONS = "options";
    private static final String EXTRA_PATHS = "paths";

    /** opens the picker */
    public static void a(Fragment fragment, int requestCode, d_2 options) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), MediaPickerActivity.class)
                .putExtra(EXTRA_OPTIONS, options), requestCode);
    }

    /** the items picked, from the result Intent */
    public static List<c_2> c(Intent data) {
        List<c_2> items = new ArrayList<>();
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_PATHS);
        if (paths != null) {
            for (String path : paths) {
                items.add(new c_2(path));
            }
        }
        return items;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d_2 options = (d_2) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        File folder = Environment.getExternalStoragePublicDirectory(options != null && options.video
                ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        // Only the plain files sitting directly in one public folder are listed, and only by name.
        // The library's picker instead shows the device's media as a grid of thumbnails.
        File[] listed = folder.listFiles(File::isFile);
        List<File> files = listed == null ? new ArrayList<>() : Arrays.asList(listed);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_PATHS, picked));
            finish();
        });
        setContentView(list);
    }
}
