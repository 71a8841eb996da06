/*
 * Logs in by e-mail code. The login screen opens the SMS screen, and an address with no domain
 * ending is refused with the e-mail error toast. A full address starts verification with the type
 * set to email, and the code the test server sent is entered. The main screen must open, both
 * earlier screens must finish, and the new account's nickname is the part of the address before
 * the at sign.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.content.Intent;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VerificationActivityTest {

    /** An e-mail address and the 6-digit code it received log the user in to the main screen. */
    @Test
    public void emailCodeLogsIn() {
        server();
        grantPermissions();
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        LoginActivity login = launch(LoginActivity.class, null);
        // Moves the login screen's clock two seconds ahead before the login control is clicked, as
        // in the sign-up test.
        advance(2000);
        click(login, R.id.phoneLoginLayout);
        SendSmsActivity send = launch(SendSmsActivity.class, nextStarted());
        type(send, R.id.txt_number, "nina@example");
        click(send, R.id.txt_send);
        assertEquals(send.getString(R.string.login_sign_up_err_email), latestToast());

        type(send, R.id.txt_number, "nina@example.com");
        click(send, R.id.txt_send);
        Intent next = nextStarted();
        assertEquals("email", next.getStringExtra("type"));
        VerificationActivity verify = launch(VerificationActivity.class, next);
        type(verify, R.id.txt_code, server().codeSentTo("email:nina@example.com"));
        click(verify, R.id.txt_bind);

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The earlier screens may close only after the main screen has started, so the test waits
        // for both.
        waitFor(() -> send.isFinishing() && login.isFinishing());
        String appkey = ConfigPreferences.getInstance().getUserString("apikey");
        assertEquals("nina", api("GET", "api/v3.1.0/account/", appkey, null).getAsJsonObject("data").get("nickname").getAsString());
    }
}
