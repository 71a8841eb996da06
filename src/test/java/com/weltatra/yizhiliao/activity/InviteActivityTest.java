/*
 * Checks the invite screen's WebView and share popup. The page must load with auth=0 and the
 * appkey header, and show the user's code and share link. The share helper taps invite until the
 * popup title ends with the code, then picks a grid item. Item 1 copies the link to the clipboard,
 * and that link's page names the code. Item 0 shows an install toast until a Facebook package is
 * registered, then starts a Facebook share intent carrying the link.
 */
package com.weltatra.yizhiliao.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.share.widget.ShareDialog;
import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest {

    @Before
    public void grant() {
        grantPermissions();
    }

    /** Taps "invite" (again, if it opened before the code arrived) until the share popup shows the code; picks item. */
    private static void share(InviteActivity screen, String code, int item) {
        // waitFor reruns the lambda until it returns non-null, and each run taps invite again, so
        // a popup opened before the code loaded is replaced.
        PopupWindow popup = waitFor(() -> {
            click(screen, R.id.inviteTv);
            PopupWindow p = shadowOf(app()).getLatestPopupWindow();
            // The popup counts only once it is showing and its title text ends with the expected
            // code.
            return p != null && p.isShowing() && ((TextView) p.getContentView().findViewById(R.id.titleTv)).getText().toString().endsWith(code) ? p : null;
        });
        GridView items = popup.getContentView().findViewById(R.id.shareGridView);
        items.performItemClick(items.getChildAt(item), item, 0);
        // Picking any item must close the popup.
        assertFalse(popup.isShowing());
    }

    /** The invite page loads with the API headers and shows the user's code and link; the share popup copies the link (whose page shows the code), shares it on Facebook when installed and asks to install it when not. */
    @Test
    public void invitePageSharesCodeLink() {
        JsonObject me = signInNew();
        String key = me.get("appkey").getAsString();
        // The code is read straight from the server, to compare with what the page and popup show.
        String code = api("GET", "api/account/share", key, null).getAsJsonObject("data").get("code").getAsString();
        InviteActivity screen = launch(InviteActivity.class, null);
        WebView page = screen.findViewById(R.id.webview);
        // The language code chooses the pages/<lang>/ folder for both the loaded page and the
        // share link.
        String lang = MyApplication.getInstance().getLanguageCode();
        assertEquals(base() + "pages/" + lang + "/share-result.html?auth=0", shadowOf(page).getLastLoadedUrl());
        assertEquals(key, shadowOf(page).getLastAdditionalHttpHeaders().get("appkey"));
        // webPage(page) gives the text the WebView shows; the link must appear as the whole text
        // of an element, hence the ">" and "<" around it.
        String link = base() + "pages/" + lang + "/share.html?code=" + code, shown = webPage(page);
        assertTrue(shown, shown.contains("Your invite code: " + code) && shown.contains(">" + link + "<"));

        // Item 1 is the copy action.
        share(screen, code, 1);
        assertEquals(screen.getString(R.string.copy_succ), latestToast());
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Fetching the copied link confirms its page tells the visitor to enter this same code.
        assertTrue(fetch(link, null).contains("enter the invite code " + code + "."));

        // Item 0 is Facebook; with no Facebook package installed the app shows the
        // install_facebook toast instead of sharing.
        share(screen, code, 0);
        assertEquals(screen.getString(R.string.install_facebook), latestToast());
        // Registering a PackageInfo named com.facebook.katana with Robolectric's package manager
        // makes the app find Facebook installed on the next try.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app().getPackageManager()).installPackage(facebook);
        share(screen, code, 0);
        Intent shared = nextStarted();
        // The share starts as an Intent with ShareDialog.ACTION_SHARE, and its url extra must be
        // the same invite link.
        assertEquals(ShareDialog.ACTION_SHARE, shared.getAction());
        assertEquals(link, shared.getStringExtra("url"));
    }
}
