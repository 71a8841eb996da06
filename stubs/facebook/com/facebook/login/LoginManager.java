// Stand-in for Facebook Login: logInWithReadPermissions starts the sign-in screen as an Intent with action
// "stub.signin.FACEBOOK" (extra "permissions") that nothing resolves; the host answers it through the activity
// result. RESULT_OK with the extras "id" (the Facebook user id) and "token" (the access token) logs that user in;
// anything else is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String ACTION_SIGN_IN = "stub.signin.FACEBOOK";
    public static final String EXTRA_USER_ID = "id";
    public static final String EXTRA_TOKEN = "token";
    static final int REQUEST_CODE = 0xFB01;

    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            String userId = data == null ? null : data.getStringExtra(EXTRA_USER_ID);
            String accessToken = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode != Activity.RESULT_OK || userId == null || accessToken == null) {
                callback.onCancel();
                return;
            }
            AccessToken token = new AccessToken(accessToken, userId);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN)
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
