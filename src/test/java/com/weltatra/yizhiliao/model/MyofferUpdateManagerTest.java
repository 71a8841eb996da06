/*
 * Exercises the app's update check end to end. System properties describe a published build
 * (versionBuild 121, versionName 1.6.21) and the URL of a file uploaded to the harness server. The
 * login and main screens must then each show a "Version 1.6.21" dialog. upload posts raw bytes and
 * returns the stored file's URL, and prompt polls Robolectric's latest dialog until a matching new
 * one is showing. External storage and matching package signatures are then set up, so the main
 * screen's update button leads to a download and an install intent. The properties are cleared in
 * finally, so later tests see no published version.
 */
package com.weltatra.yizhiliao.model;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyofferUpdateManagerTest {

    /** Puts bytes on the stand-in server as a file of that name (its upload route); returns the file's URL. */
    private static String upload(String appkey, String name, byte[] bytes) throws IOException {
        // The POST body is the raw file bytes; appkey and filename travel as headers, and the
        // reply's "data" string is returned as the file URL.
        HttpURLConnection c = (HttpURLConnection) new URL(base() + "api/storage/upload").openConnection();
        // setDoOutput lets a body be written, and HttpURLConnection then sends the request as a
        // POST.
        c.setDoOutput(true);
        c.setRequestProperty("appkey", appkey);
        c.setRequestProperty("filename", name);
        try (OutputStream out = c.getOutputStream()) {
            out.write(bytes);
        }
        // Reading the reply completes the request; an error status makes getInputStream throw
        // IOException here.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().get("data").getAsString();
        }
    }

    /** The update dialog that shows this message, once it is not the one given. */
    private static AlertDialog prompt(String message, AlertDialog not) {
        // Polls until the newest dialog is showing, has exactly this message and is not the
        // excluded one, so a dialog left from an earlier screen is not mistaken for the new one.
        return waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // String.valueOf turns a null message into "null" instead of throwing.
            return d != null && d != not && d.isShowing() && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
        });
    }

    /**
     * With no version published the login screen shows no prompt; with a newer build published the login and
     * main screens prompt, and "update" downloads the APK, checks it is signed like the app and opens its install.
     */
    @Test
    public void publishedNewerBuildPromptsAndInstalls() throws Exception {
        server();
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        launch(LoginActivity.class, null);
        // Waits for the key to exist rather than for a value, since its presence shows the check
        // has stored a result; with nothing published, that result must be false.
        waitFor(() -> app().getSharedPreferences("config", Context.MODE_PRIVATE).contains("veCOPY_VIDEO_ENABLErsion_update"));
        assertFalse(ConfigPreferences.getInstance().getBoolean("veCOPY_VIDEO_ENABLErsion_update"));
        // While no version is published, no dialog of any kind may have appeared.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        JsonObject tester = loginAs(TESTER);
        byte[] apk = "the newer build".getBytes(StandardCharsets.UTF_8);
        // The published build 121 is one above the 120 that ApiClientTest expects the app to
        // report as its build number.
        System.setProperty("versionBuild", "121");
        System.setProperty("versionName", "1.6.21");
        System.setProperty("versionUrl", upload(tester.get("appkey").getAsString(), "update.apk", apk));
        // Everything that depends on the properties runs inside try, so finally clears them even
        // when an assertion fails.
        try {
            launch(LoginActivity.class, null);
            // The login screen's dialog is kept so that the main screen's check must show a
            // second, different dialog.
            AlertDialog onLogin = prompt("Version 1.6.21", null);
            signIn(tester);
            grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            launch(MainActivity.class, null);
            AlertDialog onMain = prompt("Version 1.6.21", onLogin);

            // the app keeps the folder (under external storage) that its first screen in this JVM saw
            File file = new File(CommonUtils.baseDir, "TOYA.apk");
            // The storage root is two levels above the APK, so baseDir sits one folder under it;
            // mkdirs makes sure that root exists.
            file.getParentFile().getParentFile().mkdirs();
            ShadowEnvironment.setExternalStorageDirectory(file.getParentFile().getParentFile().toPath());
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            // The installed app and the downloaded archive get the same signature, so the
            // signature comparison matches and the install is opened.
            Signature key = new Signature("0a1b2c");
            shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[]{key};
            PackageInfo archive = new PackageInfo();
            archive.packageName = app().getPackageName();
            archive.signatures = new Signature[]{key};
            // Archive info is registered for the exact path the download is written to.
            shadowOf(app().getPackageManager()).setPackageArchiveInfo(file.getAbsolutePath(), archive);
            onMain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Skips other started activities until a VIEW intent appears, which is the install
            // request.
            Intent install = waitFor(() -> {
                Intent i = shadowOf(app()).getNextStartedActivity();
                return i != null && Intent.ACTION_VIEW.equals(i.getAction()) ? i : null;
            });
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The saved file must equal the uploaded bytes, showing it was fetched from
            // versionUrl.
            assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        } finally {
            System.clearProperty("versionBuild");
            System.clearProperty("versionName");
            System.clearProperty("versionUrl");
        }
    }
}
