/*
 * Keeps at most one tiny activity on screen. startHooligan launches it from the application
 * context. onCreate records it in a static field and shrinks its window to one pixel at the
 * top-left corner. killHooligan finishes whichever instance is recorded. onDestroy clears the
 * field, so a later killHooligan with nothing open only logs.
 */
package com.weltatra.yizhiliao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.LogUtils;

public class HooliganActivity extends Activity {

    private static HooliganActivity instance;

    public static void killHooligan() {
        if (instance != null)
            instance.finish();

        LogUtils.logDebug("Hooligan", "--killHooligan->>>");
    }

    public static void startHooligan() {
        Intent intent = new Intent(MyApplication.getInstance(), HooliganActivity.class);
        // This flag is required because the start comes from the application context rather than
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getInstance().startActivity(intent);

        LogUtils.logDebug("Hooligan", "--startHooligan->>>");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        Window window = getWindow();
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
        LogUtils.logDebug("Hooligan", "--onDestroy->>>");
    }
}
