/*
 * Covers sign-up by phone, the profile screens that follow it, and one failure path of the profile
 * screen. The first test goes from login through country choice, SMS code, password checks,
 * nickname, gender and birthday. It then reads the account back from the server and logs in by
 * password to prove it is the same account. The second forces the call-service login to fail after
 * the profile is saved and checks that the loading dialog closes while the screen stays open.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.activity.MainActivity;
import com.weltatra.yizhiliao.activity.SetGenderActivity;
import com.weltatra.yizhiliao.activity.SetNicknameActivity;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SendSmsActivityTest {

    /** Sign-up by phone (SMS code, a password of 6 or more) and the new profile (nickname, gender, birthday) end on the main screen. */
    @Test
    public void phoneSignUpWithProfile() {
        server();
        grantPermissions();
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        LoginActivity login = launch(LoginActivity.class, null);
        // Moves the login screen's clock two seconds ahead before its sign-up control is clicked.
        advance(2000);
        click(login, R.id.txt_phone_sighup);
        assertTrue(login.isFinishing());

        SendSmsActivity send = launch(SendSmsActivity.class, nextStarted());
        NumberPicker wheel = send.findViewById(R.id.wheelview);
        waitFor(() -> wheel.getDisplayedValues() != null);
        click(send, R.id.txt_county);
        // The wheel opens on the entry that is then confirmed, and its label pairs the code with
        // the country name.
        assertEquals("(+1) United States", wheel.getDisplayedValues()[wheel.getValue()]);
        click(send, R.id.txt_succ);
        assertEquals("+1", text(send, R.id.txt_county));
        type(send, R.id.txt_number, "2025550161");
        click(send, R.id.txt_send);

        VerificationActivity verify = launch(VerificationActivity.class, nextStarted());
        type(verify, R.id.txt_code, server().codeSentTo("sms:1-2025550161"));
        click(verify, R.id.txt_bind);

        PhoneChangeNumberActivity password = launch(PhoneChangeNumberActivity.class, nextStarted());
        // Clicking with no password and then with five characters checks both password rules
        // before the valid one is accepted.
        click(password, R.id.txt_ok);
        assertEquals("Input your password", latestToast());
        type(password, R.id.txt_password, "secre");
        click(password, R.id.txt_ok);
        assertEquals("Password must be no less than six characters", latestToast());
        type(password, R.id.txt_password, "secret6");
        click(password, R.id.txt_ok);

        SetNicknameActivity nickname = launch(SetNicknameActivity.class, nextStarted());
        type(nickname, R.id.txt_nickname, "Nora");
        click(nickname, R.id.txt_bind);

        SetGenderActivity profile = launch(SetGenderActivity.class, nextStarted());
        click(profile, R.id.view_male);
        click(profile, R.id.txt_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is given as a Calendar constant, so no zero-based arithmetic is needed here.
        picker.updateDate(1995, Calendar.MARCH, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted UI work so the chosen date reaches the text field before it is read.
        advance(0);
        assertEquals("1995-03-04", text(profile, R.id.txt_birthday));
        click(profile, R.id.txt_bind);

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        String appkey = ConfigPreferences.getInstance().getUserString("apikey");
        JsonObject me = api("GET", "api/v3.1.0/account/", appkey, null).getAsJsonObject("data");
        assertEquals("Nora", me.get("nickname").getAsString());
        // Picking male is stored as gender 1 on the server.
        assertEquals(1, me.get("gender").getAsInt());
        // The birthday is read back in the default time zone, so year, month and day can be
        // compared with the picked values.
        Calendar birthday = Calendar.getInstance(TimeZone.getDefault());
        birthday.setTimeInMillis(me.get("birthday").getAsLong());
        assertEquals(1995, birthday.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, birthday.get(Calendar.MONTH));
        assertEquals(4, birthday.get(Calendar.DAY_OF_MONTH));
        // A direct password login must reach the same uid, so the password set during sign-up was
        // saved for this account.
        JsonObject byPassword = api("POST", "api/account/login", null, "type=phoneNumber&countryCode=1&phoneNumber=2025550161&password=secret6");
        assertEquals(me.get("uid").getAsString(), byPassword.getAsJsonObject("data").get("uid").getAsString());
    }

    /** A call-service login refused after the profile is saved closes the loading dialog and leaves the profile screen open. */
    @Test
    public void profileLoginFailureClosesLoading() {
        grantPermissions();
        signIn(newAccount());
        // Clearing listeners and logging out first leaves the call service offline, so the profile
        // screen has to log in itself.
        CallManager.getInstance().clearCallStateListener();
        CallManager.getInstance().logout();
        waitFor(() -> !CallManager.getInstance().isOnline());
        // A stored token of "expired" makes that login fail with a toast starting with the prefix
        // checked below.
        ConfigPreferences.getInstance().putString("RTMtoken", "expired");
        SetGenderActivity profile = launch(SetGenderActivity.class, null);
        click(profile, R.id.txt_bind);
        waitFor(() -> latestToast() != null && latestToast().startsWith("Agora login error"));
        // The latest dialog is the loading dialog shown on save, and it must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(profile.isFinishing());
        CallManager.getInstance().clearCallStateListener(); // the open screen would finish a later test's login
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
