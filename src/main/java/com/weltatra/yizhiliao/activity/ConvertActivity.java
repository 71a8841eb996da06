/*
 * Acts as the launch screen that decides whether a saved account can sign in again or the user
 * must log in. Once permissions are settled, initAfterPermission starts a config fetch, picks a
 * server region from the locale, registers messageHandler with LiveKit and checks the stored
 * session. A saved account logs in through CallManager and then connects LiveKit with the stored
 * RC token, and a LiveKit success message moves the user to MainActivity. Failures set
 * loginFailed, but LoginActivity opens only after messageHandler has also received code 299, so
 * the two events may arrive in either order.
 */
package com.weltatra.yizhiliao.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.listener.call.CallStateListener;
import com.weltatra.yizhiliao.model.ConfigManager;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.server.ToyaService;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigLoader;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.DialogUtils;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ConvertActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks, Handler.Callback {

    private TextView versionText;
    /**
     * Created at construction, so it runs its callbacks on the thread that builds the activity,
     * the main thread. Every message ConfigLoader or LiveKit sends to it reaches handleMessage
     * below.
     */
    private Handler messageHandler = new Handler(this);
    /**
     * Handed to CallManager only by loginMedia. onDestroy compares against it before clearing
     * CallManager's listener.
     */
    CallStateListener callStateListener;
    private String apiKey;
    private ConfigManager configManager;
    /**
     * loginFailed and imReady form a two-sided gate: whichever of them is set second triggers
     * goToLogin.
     */
    private boolean loginFailed = false;
    private boolean imReady = false;
    /**
     * Makes initAfterPermission run once, since the permission callbacks and the return from the
     * settings screen can each call it.
     */
    private boolean initStarted = false;

    /**
     * Runs on LiveKit login success. It keeps the api key in preferences, clears CommonUtils.token
     * and the CallManager handler, and unregisters messageHandler so no further LiveKit messages
     * reach this finishing activity.
     */
    private void logoutAndGoMain() {
        
        DialogUtils.dismissLoading();
        ConfigPreferences.getInstance().putString("apikey", apiKey);
        CommonUtils.token = "";
        CallManager.getInstance().clearHandler();
        LiveKit.removeEventHandler(this.messageHandler);
        startActivityWith(MainActivity.class, null);
        finish();
    }

    /**
     * An empty api key fails at once. Otherwise the cached account JSON in the internal file
     * "account" is restored into MyApplication, when present and parseable, before the
     * saved-account login starts.
     */
    private void checkSession() {
        runOnUiThread(() -> {
            apiKey = ConfigPreferences.getInstance().getUserString("apikey");
            if (apiKey.equals("")) {
                markLoginFailed();
            } else {
                String localUserData = FileUtils.readInternalFile("account");
                if (!android.text.TextUtils.isEmpty(localUserData)) {
                    Broadcaster localUser = JsonUtils.fromJson3(localUserData, Broadcaster.class);
                    if (localUser != null) {
                        MyApplication.setBroadcaster(localUser);
                    }
                }
                loginSavedAccount();
            }
        });
    }

    /**
     * Clears the stored session before opening LoginActivity. The launching intent's extras are
     * passed on only when its "args" extra is exactly "Login"; getIntent returns the latest intent
     * because onNewIntent calls setIntent.
     */
    private void goToLogin() {
        DialogUtils.dismissLoading();
        Intent intent = this.getIntent();
        ConfigPreferences.getInstance().clearSession();
        Intent intent2 = new Intent(this, LoginActivity.class);
        String jumpArgs = intent.getStringExtra("args");
        if (jumpArgs != null && !jumpArgs.equals("") && jumpArgs.equals("Login")) {
            intent2.putExtras(intent.getExtras());
        }
        startActivity(intent2);
        finish();
    }

    // The login screen is only opened once the handler has also reported readiness.
    private void markLoginFailed() {
        loginFailed = true;
        if (imReady) {
            goToLogin();
        }
    }

    /**
     * The listener is only built here; loginMedia attaches it to CallManager. Failure codes 103
     * and 105 lead to the login screen, while any other failure code still tries the LiveKit
     * connection, as success does.
     */
    private void initLoginCallback() {
        LiveKit.addEventHandler(messageHandler);

        callStateListener = new CallStateListener() {
            @Override
            public void onLoginFailed(int i) {
                if (i == 103 || i == 105) {
                    markLoginFailed();
                } else {
                    connectIm();
                }
            }

            @Override
            public void onLogoutFailed(int i) {
                markLoginFailed();
            }

            @Override
            public void onLoginSuccess(String s, String str1) {
                connectIm();
            }
        };
    }

    /**
     * select_language defaults to true, so a first run guesses the region from the locale, and
     * applyServerCountry then stores false so later runs take the first branch. That branch only
     * reapplies region 1 when the stored language is 1. Matching checks substrings of both the
     * resource and default locale languages: a Malay device reporting "ms" gets region 1, "ar"
     * gets 2, and anything else stores nothing, so detection repeats on the next launch.
     */
    private void initLanguage() {
        configManager = new ConfigManager();
        boolean selectLanguage = ConfigPreferences.getInstance().getBooleanDefaultTrue("select_language");
        LogUtils.logDebug("select1", "--init->" + selectLanguage);
        if (!selectLanguage) {
            if (1 == ConfigPreferences.getInstance().getIntOrZero("language")) {
                configManager.setServerConfig(1);
                ConfigPreferences.getInstance().putInt("serverCountry", 1);
            }
        } else {
            String aLanguage = this.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            String aDefault = Locale.getDefault().getLanguage().toLowerCase();
            LogUtils.logDefault("系统语言:方案A:" + aLanguage + "|方案B:" + aDefault);
            if (aLanguage.contains("in") || aLanguage.contains("ms") ||
                    aDefault.contains("in") || aDefault.contains("ms")) {

                applyServerCountry(1);
            } else if (aLanguage.contains("ar") || aDefault.contains("ar")) {
                applyServerCountry(2);
            }
        }
    }

    /**
     * Order matters: checkSession runs last because loginMedia hands callStateListener to
     * CallManager, and that listener exists only after initLoginCallback.
     */
    private void initAfterPermission() {
        if (initStarted) {
            return;
        }
        initStarted = true;
        ConfigLoader configLoader = new ConfigLoader();
        configLoader.fetchConfig(messageHandler);
        initLanguage();
        initLoginCallback();
        checkSession();
    }

 
    /**
     * Needs a non-empty RTM token. If CallManager is already online, the media login is skipped
     * and LiveKit connects directly; without a token the session is cleared and the failure path
     * is taken.
     */
    private void loginSavedAccount() {
        String myUserId = ConfigPreferences.getInstance().getUserString("my_userid");
        String token = ConfigPreferences.getInstance().getUserString("RTMtoken");
        if (token != null && !android.text.TextUtils.isEmpty(token)) {
            if (CallManager.getInstance().isOnline()) {
                LogUtils.logDefault("rongconnect");
                connectIm();
            } else {
                loginMedia(myUserId, token);
            }
        } else {
            ConfigPreferences.getInstance().clearSession();
            markLoginFailed();
        }
    }

    
    /**
     * Only the loading dialog is posted to the UI thread. The LiveKit connect with the stored RC
     * token runs on the caller's thread, and its outcome is handled in handleMessage.
     */
    private void connectIm() {
        runOnUiThread(() -> {
            DialogUtils.showLoading(this, "IM login…");
        });
        LiveKit.connect(ConfigPreferences.getInstance().getUserString("RCtoken"));
    }

    private void startToyaService() {
        Log.v("xxd", "startToyaService-----");
        startService(new Intent(this, ToyaService.class));
    }

    /**
     * Code 299 sets imReady and completes a pending failure. Returning false lets the Handler's
     * own handleMessage run afterwards, which for a plain Handler does nothing.
     */
    @Override
    public boolean handleMessage(Message message) {
        LogUtils.logDefault("ronghandleMessage: ===>" + message.toString());
        switch (message.what) {
            case 299:
                imReady = true;
                if (loginFailed) {
                    goToLogin();
                }
                break;
            case LiveKit.LOGIN_Success:
                logoutAndGoMain();
                break;
            // Both error codes toast and then take the failure path; LOGIN_onError appends message.obj.
            case LiveKit.LOGIN_onError:
                toastOnUiThread("rongcloud login error" + message.obj);
                markLoginFailed();
                break;
            case LiveKit.LOGIN_TokenIncorrect:
                toastOnUiThread("rongcloud login error token");
                markLoginFailed();
                break;
            default:
                break;
        }
        return false;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the app settings screen opened by onPermissionsDenied continues start-up
        // whether or not the permission was granted there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            initAfterPermission();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.convert);
        versionText = (TextView) findViewById(R.id.txt_vername);
        versionText.setText("V " + AppInfo.getInstance().getVersionName());

        // Below Android M, permissions are granted at install, so start-up continues directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION};
            if (EasyPermissions.hasPermissions(this, perms)) {
                initAfterPermission();
            } else {
                // Do not have permissions, request them now
                EasyPermissions.requestPermissions(this, null, 0, perms);
            }
        } else {
            initAfterPermission();
        }
        Log.v("xxd", "ConvertActivity oncreate----");
        // The service starts on every onCreate, whatever the permission outcome.
        startToyaService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LiveKit.removeEventHandler(this.messageHandler);
        // Clears CallManager's listener only if it is still the one this activity set, so a
        // listener registered later by another screen is kept.
        if (CallManager.getInstance().callStateListener == callStateListener) {
            CallManager.getInstance().clearCallStateListener();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current so goToLogin reads the newest "args" extra.
        this.setIntent(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Intentionally does not save any state.
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            initAfterPermission();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        initAfterPermission();
    }

    /**
     * Lets callers on any thread show a toast; showToast skips empty messages.
     */
    private void toastOnUiThread(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast(msg);
            }
        });
    }

    /**
     * The outcome arrives through callStateListener, which is attached right after login is
     * called.
     */
    private void loginMedia(String userId, String mediaToken) {
        DialogUtils.showLoading(this, "media login…");
        CallManager.getInstance().login(userId, mediaToken);
        CallManager.getInstance().setCallStateListener(callStateListener);
    }

    public void showToast(String msg) {
        if (!msg.isEmpty()) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * args travels under the "intend_data" extra, and only when it is non-null.
     */
    public void startActivityWith(Class<? extends FragmentActivity> activityClass,
                                  String args) {
        Intent intent = new Intent(this, activityClass);
        if (args != null) {
            intent.putExtra("intend_data", args);
        }
        startActivity(intent);
    }

    /**
     * Uses a fresh ConfigManager rather than the field. Writing select_language as false makes the
     * next launch skip locale detection.
     */
    private void applyServerCountry(int value) {
        ConfigPreferences.getInstance().putInt("serverCountry", value);
        ConfigPreferences.getInstance().putBoolean("select_language", false);
        ConfigManager configik = new ConfigManager();
        configik.setServerConfig(value);
        CommonUtils.setAppState(value);
    }
}
