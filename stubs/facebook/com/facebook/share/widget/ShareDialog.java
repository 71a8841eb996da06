// Stand-in for Facebook Share: show() starts the share screen as an Intent with action "stub.share.FACEBOOK"
// (extras "url", "title", "description") that nothing resolves; the host answers it through the activity result,
// which the registered callback gets once the CallbackManager is handed it: RESULT_OK is a share, else a cancel.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final String ACTION_SHARE = "stub.share.FACEBOOK";
    static final int REQUEST_CODE = 0xFB02;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(new Sharer.Result());
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(ShareLinkContent content) {
        activity.startActivityForResult(new Intent(ACTION_SHARE)
                .putExtra("url", String.valueOf(content.contentUrl))
                .putExtra("title", content.contentTitle)
                .putExtra("description", content.contentDescription), REQUEST_CODE);
    }
}
