/*
 * Covers login by phone number and password. The first test reaches the screen from the login
 * screen and walks the checks in the order the screen applies them: no number, a number invalid
 * for the current country, no password, a password under six characters. A valid login then opens
 * the main screen with the account's key stored. The second test fails a login, follows the link
 * in the error text through the reset flow (send SMS, enter code, new password) and proves the
 * server accepts the new password.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginActivityTest {

    /** The login screen's phone control opens this screen; the number and password are checked in order; a seeded host's number and password open the main screen as that host. */
    @Test
    public void phoneAndPasswordLogIn() {
        server();
        grantPermissions();
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.txt_phone_login);
        // The login screen finishes once it has started the phone screen, which is then launched
        // from the intent it sent.
        assertTrue(login.isFinishing());
        PhoneLoginActivity screen = launch(PhoneLoginActivity.class, nextStarted());
        click(screen, R.id.txt_send);
        assertEquals("Input your phonenum", latestToast());
        // Five digits with no country chosen fail the number check and give the unable-to-verify
        // toast.
        type(screen, R.id.txt_number, "12345");
        click(screen, R.id.txt_send);
        assertEquals(screen.getString(R.string.unable_to_verify_this_number), latestToast());
        pickFirstCountry(screen);
        type(screen, R.id.txt_number, ALICE);
        click(screen, R.id.txt_send);
        assertEquals("Input your password", latestToast());
        // Five characters, one short of the minimum of six.
        type(screen, R.id.txt_password, "secre");
        click(screen, R.id.txt_send);
        assertEquals("Password must be no less than six characters", latestToast());

        type(screen, R.id.txt_password, "secret1");
        click(screen, R.id.txt_send);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The session is read back from preferences: the login type the screen saved and the key
        // used below to query the server as that user.
        assertEquals(3, ConfigPreferences.getInstance().getInt("logintype"));
        String appkey = ConfigPreferences.getInstance().getUserString("apikey");
        // The account behind this key must be the seeded host with uid 100001, so the login
        // reached that account.
        assertEquals("100001", api("GET", "api/v3.1.0/account/", appkey, null).getAsJsonObject("data").get("uid").getAsString());
    }

    /** A refused login links to the reset; a new password set with an SMS code is the one the server then takes. */
    @Test
    public void forgottenPasswordReset() {
        // A fresh account with a known password, so the wrong one typed below is refused.
        String uid = register("2025550181", "secret8");
        PhoneLoginActivity screen = launch(PhoneLoginActivity.class, null);
        pickFirstCountry(screen);
        type(screen, R.id.txt_number, "2025550181");
        type(screen, R.id.txt_password, "forgotten");
        click(screen, R.id.txt_send);
        TextView error = screen.findViewById(R.id.txt_err);
        waitFor(() -> error.length() > 0);
        // The error text carries a clickable span, and calling its onClick does what tapping the
        // link inside the text does.
        ClickableSpan[] link = ((Spanned) error.getText()).getSpans(0, error.length(), ClickableSpan.class);
        link[0].onClick(error);

        Intent next = nextStarted();
        // This extra marks the SMS flow as a password change rather than a sign-up.
        assertEquals("changePassword", next.getStringExtra("intend_data"));
        SendSmsActivity send = launch(SendSmsActivity.class, next);
        pickFirstCountry(send);
        type(send, R.id.txt_number, "2025550181");
        click(send, R.id.txt_send);
        VerificationActivity verify = launch(VerificationActivity.class, nextStarted());
        // The test server keeps each code it sends, keyed by channel and then country code, a dash
        // and the number; here the country code is 1.
        type(verify, R.id.txt_code, server().codeSentTo("sms:1-2025550181"));
        click(verify, R.id.txt_bind);
        PhoneChangeNumberActivity password = launch(PhoneChangeNumberActivity.class, nextStarted());
        type(password, R.id.txt_password, "renewed8");
        click(password, R.id.txt_ok);
        waitFor(password::isFinishing);

        // A direct API login with the new password must return the same uid, so the reset reached
        // the server.
        assertEquals(uid, api("POST", "api/account/login", null, "type=phoneNumber&countryCode=1&phoneNumber=2025550181&password=renewed8")
                .getAsJsonObject("data").get("uid").getAsString());
    }

    /** An account with a number valid in the US plan, registered through the server's SMS sign-up; returns its uid. */
    private static String register(String phone, String password) {
        // Sends the code, verifies it and registers, in that order, each step relying on the one
        // before.
        server();
        grantPermissions();
        String number = "countryCode=1&phoneNumber=" + phone;
        api("POST", "api/phoneNumber/sendSms", null, number + "&type=register");
        api("POST", "api/phoneNumber/verify", null, number + "&code=" + server().codeSentTo("sms:1-" + phone));
        return api("POST", "api/phoneNumber/register", null, number + "&password=" + password).getAsJsonObject("data").get("uid").getAsString();
    }

    /** Opens the country wheel once the server's list is in and confirms its first entry, +1. */
    private static void pickFirstCountry(Activity screen) {
        // The wheel has no values until the country list arrives; only then does confirming set
        // the +1 prefix checked below.
        waitFor(() -> ((android.widget.NumberPicker) screen.findViewById(R.id.wheelview)).getDisplayedValues() != null);
        click(screen, R.id.txt_county);
        click(screen, R.id.txt_succ);
        assertEquals("+1", ((TextView) screen.findViewById(R.id.txt_county)).getText().toString());
    }
}
