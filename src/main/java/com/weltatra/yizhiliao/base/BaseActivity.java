/*
 * Base activity that runs a fixed setup order for its subclasses and supplies shared helpers.
 * attachBaseContext wraps the context with LocaleContextWrapper. onCreate then runs preInit, sets
 * the layout, registers the activity in ActivityStack, binds views, adds a one-shot layout
 * callback, creates the handlers and calls initViews and initData. Half a second after
 * onPostCreate, a permission chain asks for audio, then camera, then storage. Refusing any of them
 * finishes the activity, and a granted camera permission starts MyApplication's worker thread.
 * onResume/onStop bind and unbind a MsgShower, and onDestroy undoes the setup from onCreate.
 */
package com.weltatra.yizhiliao.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.weltatra.yizhiliao.activity.LoginActivity;
import com.weltatra.yizhiliao.entity.Params;
import com.weltatra.yizhiliao.handler.MessageListener;
import com.weltatra.yizhiliao.handler.WeakHandler;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.server.RongConnectManager;
import com.weltatra.yizhiliao.utils.ActivityStack;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.LocaleContextWrapper;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.view.MsgShower;

import io.agora.openvcall.model.CurrentUserSettings;
import io.agora.openvcall.model.EngineConfig;
import io.agora.openvcall.model.MyEngineEventHandler;
import io.agora.openvcall.model.WorkerThread;
import io.agora.rtc.RtcEngine;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends FragmentActivity
        implements MessageListener {

    /**
     * Main handler that onMessage forwards to; onDestroy calls clearTarget on it.
     */
    public WeakHandler<BaseActivity> handler;
    /**
     * Background thread named after the concrete subclass; started in onCreate and quit in
     * onDestroy.
     */
    private HandlerThread handlerThread;
    /**
     * Created in onResume only when null and set back to null in onStop, so every stop/resume
     * cycle binds a fresh instance.
     */
    private MsgShower msgShower;
    LocaleContextWrapper contextWrapper;

    @Override
    protected void attachBaseContext(Context base) {
        // The null check keeps a wrapper that already exists; onCreate later replaces it with a
        // new instance anyway.
        if (contextWrapper == null) {
            contextWrapper = new LocaleContextWrapper();
        }
        super.attachBaseContext(contextWrapper.wrap(base));
    }

    /**
     * Layout resource passed to setContentView, which runs right after preInit.
     */
    protected abstract int getLayoutId();

    /**
     * Runs after super.onCreate and the no-title request, but before the content view exists, so
     * views cannot be looked up here.
     */
    protected abstract void preInit();

    /**
     * initViews and then initData are the last steps of onCreate, after view binding and handler
     * creation.
     */
    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Called first in onDestroy, while the activity is still registered in ActivityStack and the
     * background thread is still alive.
     */
    protected abstract void releaseResources();

    /**
     * Runs 500 ms after onPostCreate, after the permission check, and is skipped if the activity
     * is finishing by then.
     */
    public void onDelayedStart() {

    }

    /**
     * Called exactly once, on the first global layout pass of the content view, when view sizes
     * are known.
     */
    public void onLayoutReady() {

    }

    public void onPostCreateExtra() {
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initExtra() {
    }

    /**
     * Posting through runOnUiThread lets callers use this from any thread; an empty message shows
     * nothing.
     */
    public void showShortToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!msg.isEmpty()) {
                    Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The && chain short-circuits, so only the first missing permission is requested. For example,
     * with audio granted and camera missing, only camera is requested (code 3), and storage waits
     * until onRequestPermissionsResult continues the chain.
     */
    private boolean checkPermissions() {
        return checkAndRequestPermission(android.Manifest.permission.RECORD_AUDIO, 2) &&
                checkAndRequestPermission(android.Manifest.permission.CAMERA, 3) &&
                checkAndRequestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
    }


    /**
     * Hides the keyboard using v's window token and also drops v's focus; closeIMEWithoutFocus
     * below leaves the focus in place.
     */
    public final void closeIME(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        v.clearFocus();
    }

    public final void closeIMEWithoutFocus(View v) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Reads from the worker thread held by MyApplication, which startWorkerThread launches once
     * camera permission is granted.
     */
    protected final EngineConfig getEngineConfig2() {
        return MyApplication.getInstance().getWorkerThread().getEngineConfig();
    }

    protected final MyEngineEventHandler getEventHandler() {
        return ((MyApplication) getApplication()).getWorkerThread().eventHandler();
    }

    /**
     * 设置状态栏颜色透明
     */
    protected void makeStatusBarTransparent() {
        Window window = getWindow();
        // Only on API 23 and above. The translucent flag is added and then cleared, so the net
        // result is a transparent, app-drawn status bar with dark icons and content laid out
        // beneath it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    protected RtcEngine getRtcEngine2() {
        // Every call enables the last-mile test on the engine before returning that same engine.
        MyApplication.getInstance().getWorkerThread().getRtcEngine().enableLastmileTest();
        return MyApplication.getInstance().getWorkerThread().getRtcEngine();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before any content is added, so this has to stay
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        preInit();
        setContentView(getLayoutId());

        // Paired with removeActivity in onDestroy.
        ActivityStack.getInstance().addActivity(this);

        contextWrapper = new LocaleContextWrapper();

        // Binding must follow setContentView so the annotated views can be found.
        ButterKnife.bind(this);

        initExtra();

        final View contentView = findViewById(Window.ID_ANDROID_CONTENT);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps onLayoutReady from running again on later
                // layout passes.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady();
            }
        });

        // Created before initViews and initData, so subclasses can use it from those hooks.
        handler = new WeakHandler<>(this);
        handlerThread = new HandlerThread(getClass().getName());
        handlerThread.start();
        new WeakHandler<>(this, handlerThread.getLooper());

        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        ActivityStack.getInstance().removeActivity(this);
        if (handlerThread != null) {
            handlerThread.quit();
            contextWrapper = null;
        }
        if(null!=handler){
            handler.clearTarget();
        }

        super.onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPostCreateExtra();

        // The handler is created on the main thread, so the delayed task runs on the main thread
        // 500 ms later.
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }

                    checkPermissions();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    }

                    onDelayedStart();
                }
            }, 500);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request codes match checkPermissions: 2 is audio, 3 is camera, 4 is storage. An empty
        // grantResults (a cancelled request) counts as a denial and finishes the activity. A grant
        // moves on to the next permission in the chain. For example, granting audio with camera
        // already held starts the worker thread and then checks storage.
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (checkAndRequestPermission(android.Manifest.permission.CAMERA, 3)) {
                        checkAndRequestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    }
                } else {
                    finish();
                }
                break;
            case 3:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAndRequestPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 4);
                    ((MyApplication) getApplication()).startWorkerThread();
                } else {
                    finish();
                }
                break;
            case 4:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                }else{
                    finish();
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks the Rong connection only when a user id is stored, meaning a session exists.
        if (!ConfigPreferences.getInstance().getUserId().isEmpty()) {
            RongConnectManager.InstanceHolder.getInstance().checkConnection();
        }
        if (msgShower == null) {
            msgShower = new MsgShower().bind(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (msgShower != null) {
            msgShower.unBind();
            msgShower = null;
        }
    }

    /**
     * Returns a static field of MyApplication shared by every activity.
     */
    protected CurrentUserSettings getCurrentUserSettings() {
        return MyApplication.currentUserSettings;
    }

    protected final WorkerThread getWorkerThread() {
        return MyApplication.getInstance().getWorkerThread();
    }

    @Override
    public void onMessage(Message msg) {
        // Calls handleMessage directly rather than queueing, so the message is handled on the
        // caller's thread.
        if (null!=handler){
            handler.handleMessage(msg);
        }
    }

    /**
     * list转json格式字符串
     */
    public String toJsonString(List<Params> data) {
        JSONObject json = new JSONObject();
        try {
            for (Params da : data) {
                json.put(da.getKey(), da.getValues());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    public void setFullScreen(boolean fullScreen) {
        // Passing false does nothing and does not clear an earlier fullscreen flag.
        if (fullScreen) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Returns true only when the permission is already held. Otherwise it starts an asynchronous
     * request whose result arrives in onRequestPermissionsResult under the same code, and returns
     * false. Each time camera is found granted, startWorkerThread is called again.
     */
    public boolean checkAndRequestPermission(String permission, int requrestCode) {
        int permissionChecked = androidx.core.content.
                ContextCompat.checkSelfPermission(BaseActivity.this, permission);
        if (permissionChecked != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(BaseActivity.this,
                    new String[]{permission}, requrestCode);
            return false;
        } else {

            if (android.Manifest.permission.CAMERA.equals(permission)) {
                ((MyApplication) getApplication()).startWorkerThread();
            }
            return true;
        }
    }


    public final void showLongToast(final String msg) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!msg.isEmpty()) {
                    // Uses the application context, so the toast is not tied to this activity's
                    // window.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 页面跳转，可附带 intend_data 数据
     */
    public void startActivityWithData(Class<? extends FragmentActivity> cls, String intend_data) {
        Intent intent = new Intent(this, cls);
        // The "intend_data" extra is added only when non-null; the target activity must read that
        // exact key.
        if (intend_data != null) {
            intent.putExtra("intend_data", intend_data);
        }
        startActivity(intent);
    }

    public void focusAndShowKeyboard(final EditText editText) {
        editText.requestFocus();
        // The keyboard request is posted to the main looper so it runs after the focus change is
        // processed; if requestFocus failed, nothing is shown.
        if (editText.hasFocus()) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                }
            });
        }
    }


    /**
     * The context argument is used only to build the Intent, while startActivity is called on this
     * activity. The order is: local session and the account file first, then call and live
     * sessions, Google, Facebook, and finally navigation to login.
     */
    protected void logout(Context context) {
        ConfigPreferences.getInstance().clearSession();
        FileUtils.writeInternalFile("account", "", Context.MODE_PRIVATE);
        if (CallManager.getInstance().isOnline()) {
            CallManager.getInstance().logout();
        }
        if (LiveKit.getCurrentUser() != null) {
            LiveKit.logout();
        }
        //google登出
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null){
            //退出登录
            if (MyApplication.googleSignInClient != null) {
                try {
                    // signOut completes asynchronously and its result is only logged; revokeAccess
                    // starts right away without waiting for it.
                    MyApplication.googleSignInClient.signOut().addOnCompleteListener(this, task -> {
                        LogUtils.logDebug("GoogleSignInApi:","退出成功");
                    });

                    MyApplication.googleSignInClient.revokeAccess();

                } catch (Exception e) {
                    LogUtils.logDebug("GoogleSignInApi:",e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        //facebook登出
        if (FacebookSdk.isInitialized()){
            if(com.facebook.AccessToken.getCurrentAccessToken()!=null) {
                try {
                    LoginManager.getInstance().logOut();
                    com.facebook.AccessToken.setCurrentAccessToken(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // CLEAR_TOP finishes any activities above an existing LoginActivity in the task instead of
        // stacking a new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
