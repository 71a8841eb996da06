// Stand-in for Google sign-in (needs Play services). The sign-in screen's result Intent, handed back by the host,
// carries the account in the extras "id", "token" (the ID token), "name" and "photo" (a URL); no Intent or no "id"
// is a cancel (ApiException 12501). There is no built-in account.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    private static final int SIGN_IN_CANCELLED = 12501;

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            return new Task<>(null, new ApiException(SIGN_IN_CANCELLED));
        }
        String photo = data.getStringExtra("photo");
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("token"),
                data.getStringExtra("name"), photo == null ? null : Uri.parse(photo));
        return new Task<>(lastAccount, null);
    }
}
