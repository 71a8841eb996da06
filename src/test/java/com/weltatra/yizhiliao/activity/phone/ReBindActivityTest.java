/*
 * Binds a phone number to a freshly signed-in account through the rebind, SMS and verification
 * screens, each launched from the intent the previous one started. It then checks that the success
 * screen opens and that the number is stored, as code, dash, number, both on the app's current
 * user and on the server.
 */
package com.weltatra.yizhiliao.activity.phone;

import android.content.Intent;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ReBindActivityTest {

    /** Binding a phone number: SMS code, verification, the number bound on the server and here, the success screen. */
    @Test
    public void bindsPhoneNumber() {
        grantPermissions();
        String key = signInNew().get("appkey").getAsString();
        ReBindActivity rebind = launch(ReBindActivity.class, null);
        click(rebind, R.id.txt_ok);
        SendSmsActivity sms = launch(SendSmsActivity.class, nextStarted());
        // No country is picked, so the screen's default code 86 is used; the code lookup and both
        // assertions below depend on it.
        type(sms, R.id.txt_number, "13800138000");
        click(sms, R.id.txt_send);
        Intent next = nextStarted();
        assertEquals(VerificationActivity.class.getName(), next.getComponent().getClassName());
        VerificationActivity verify = launch(VerificationActivity.class, next);
        type(verify, R.id.txt_code, server().codeSentTo("sms:86-13800138000"));
        click(verify, R.id.txt_bind);
        assertEquals(PhoneSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("86-13800138000", MyApplication.getBroadcaster().getPhone());
        assertEquals("86-13800138000", api("GET", "api/v3.1.0/account", key, null).getAsJsonObject("data").get("phone").getAsString());
    }
}
