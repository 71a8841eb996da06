package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.live.toyal.R;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;

import java.security.Permission;

import static com.weltatra.yizhiliao.AppHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** The first start offers the regions; a choice is stored and the app restarts into that region's login. */
    @Test
    public void regionChoiceRestartsIntoLogin() {
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        launch(ConvertActivity.class, null);
        LoginActivity login = launch(LoginActivity.class, nextStarted());
        assertTrue(login.findViewById(R.id.languageLayout).isShown());
        assertFalse(login.findViewById(R.id.realLayout).isShown());

        click(login, R.id.vnLayout);
        assertEquals(0, exitStatus(() -> advance(300)));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = nextStarted();
        assertEquals(ConvertActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals(3, ConfigPreferences.getInstance().getIntOrZero("serverCountry"));

        launch(ConvertActivity.class, restart);
        LoginActivity again = launch(LoginActivity.class, nextStarted());
        assertTrue(again.findViewById(R.id.realLayout).isShown());
        assertFalse(again.findViewById(R.id.languageLayout).isShown());
        click(again, R.id.btn_change_language);
        assertTrue(again.findViewById(R.id.languageLayout).isShown());
        click(again, R.id.btn_back);
        assertTrue(again.findViewById(R.id.realLayout).isShown());
    }

    /** A Google account is registered on the server and the user lands on the main screen. */
    @Test
    public void googleLoginOpensMainScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.googleLoginLayout);
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity(); // the sign-in screen itself
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id", "g-3001")
                .putExtra("token", "eyJhbGciOiJSUzI1NiJ9.google-id-token-of-gina").putExtra("name", "Gina")
                .putExtra("photo", "http://photos.example/gina.png"));
        JsonObject me = mainScreenAccount();
        assertEquals("Gina", me.get("nickname").getAsString());
        assertEquals("http://photos.example/gina.png", me.get("portrait").getAsString());
        assertEquals(2, ConfigPreferences.getInstance().getInt("logintype"));
    }

    /** A Facebook login signs the user in on the server with its access token and opens the main screen. */
    @Test
    public void facebookLoginOpensMainScreen() {
        LoginActivity login = loginScreen();
        click(login, R.id.facebookLoginLayout);
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(app()).getNextStartedActivity(); // the sign-in screen itself
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra("id", "fb-4001").putExtra("token", "fb-token-4001"));
        String uid = mainScreenAccount().get("uid").getAsString();
        assertEquals(1, ConfigPreferences.getInstance().getInt("logintype"));
        JsonObject again = api("POST", "api/account/login", null, "type=facebook&accessToken=fb-token-4001");
        assertEquals(uid, again.getAsJsonObject("data").get("uid").getAsString());
    }

    /** A cancelled Google sign-in and a login the server refuses tell the user so and stay on the login screen. */
    @Test
    public void loginErrorsAreShown() {
        LoginActivity login = loginScreen();
        click(login, R.id.googleLoginLayout);
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("google login err ; No Google service detected on your device", latestToast());

        LoginActivity handOff = launch(LoginActivity.class, new Intent(app(), LoginActivity.class).putExtra("args", "Login")
                .putExtra("Id", "p-1002").putExtra("Platform", "partner").putExtra("Token", "")
                .putExtra("Cover", "").putExtra("Nickname", "Pat"));
        waitFor(() -> "missing parameter: token".equals(latestToast()));
        assertFalse(handOff.isFinishing());
        assertEquals("", ConfigPreferences.getInstance().getUserString("apikey"));
    }

    /** A partner hand-off to the launcher (args=Login) registers that account and opens the main screen. */
    @Test
    public void externalHandOffLogsIn() {
        server();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        launch(ConvertActivity.class, new Intent(app(), ConvertActivity.class).putExtra("args", "Login")
                .putExtra("Id", "p-1001").putExtra("Platform", "partner").putExtra("Token", "partner-token")
                .putExtra("Cover", "http://photos.example/pia.png").putExtra("Nickname", "Pia"));
        launch(LoginActivity.class, nextStarted());
        JsonObject me = mainScreenAccount();
        assertEquals("Pia", me.get("nickname").getAsString());
        assertEquals("http://photos.example/pia.png", me.get("portrait").getAsString());
    }

    /** The agreement text on the login screen opens the agreement page with the privacy policy. */
    @Test
    public void agreementTextOpensPolicyPage() {
        LoginActivity login = loginScreen();
        TextView agreement = login.findViewById(R.id.agreementTv);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        links[0].onClick(agreement);
        Intent page = nextStarted();
        assertEquals(AgreementWebActy.class.getName(), page.getComponent().getClassName());
        AgreementWebActy web = launch(AgreementWebActy.class, page);
        assertEquals(web.getString(R.string.agreement), ((TextView) web.findViewById(R.id.top_bar_titleTv)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().contains("Privacy_Policy"));
    }

    /** Back on the login screen ends the app. */
    @Test
    public void backEndsTheApp() {
        LoginActivity login = loginScreen();
        assertEquals(0, exitStatus(login::onBackPressed));
        assertTrue(login.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The login screen of a user who chose the region earlier, its buttons shown. */
    private static LoginActivity loginScreen() {
        server();
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        LoginActivity login = launch(LoginActivity.class, null);
        advance(2000);
        return login;
    }

    /** Waits for the main screen; returns the account the saved session belongs to, as the server holds it. */
    private static JsonObject mainScreenAccount() {
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String appkey = ConfigPreferences.getInstance().getUserString("apikey");
        return api("GET", "api/v3.1.0/account/", appkey, null).getAsJsonObject("data");
    }

    /** Runs the step; returns the status the app passed to System.exit (-1 if none), keeping the test JVM up. */
    private static int exitStatus(Runnable step) {
        int[] status = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            step.run();
        } catch (SecurityException e) {
            // the app's System.exit
        } finally {
            System.setSecurityManager(null);
        }
        return status[0];
    }
}
