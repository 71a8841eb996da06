/*
 * Holds device and app facts that the rest of the app reads through getInstance: screen size,
 * version code and name, a comma-joined client description, a persistent device id and a formatted
 * price. initScreenSize has to run first because it stores the Context that the version lookups
 * and the device-id fallback use. Static helpers report whether one of several screens is showing
 * and whether enough time has passed since the last tap, and both tap checks share one timestamp.
 */
package com.weltatra.yizhiliao.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.live.toyal.R;
import com.weltatra.yizhiliao.activity.AccountActivity;
import com.weltatra.yizhiliao.activity.AccountVipActivity;
import com.weltatra.yizhiliao.activity.videocall.CallingChatActivity;
import com.weltatra.yizhiliao.activity.videocall.RemoteVideoCallActy;
import com.weltatra.yizhiliao.activity.videocall.VideoChatAnchorActivity;
import com.weltatra.yizhiliao.activity.videocall.VirtualVideoCallActivity;
import com.weltatra.yizhiliao.entity.Commodities;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class AppInfo {

    private Context context;

    private static AppInfo instance = new AppInfo();

    public int screenWidth;
    public int screenHeight;

    public static AppInfo getInstance() {
        if (null == instance) {
            instance = new AppInfo();
        }
        return instance;
    }

    //是否处在视频通话中
    public static boolean isVideoCallForeground() {
        // Checks six screens in a fixed order and returns true at the first one that is on
        // ActivityStack and flagged as showing, which includes the account and VIP screens as well
        // as the call screens. Three flags are read from the found activity and three are static
        // class fields, so for those three the lookup only confirms that an instance exists.
        Activity activity = ActivityStack.getInstance().findActivity(RemoteVideoCallActy.class);
        if (activity != null && ((RemoteVideoCallActy) activity).resumed) {
            return true;
        }
        Activity activity2 =
                ActivityStack.getInstance().findActivity(VideoChatAnchorActivity.class);
        if (activity2 != null && VideoChatAnchorActivity.resumed) {
            return true;
        }
        Activity activity3 =
                ActivityStack.getInstance().findActivity(VirtualVideoCallActivity.class);
        if (activity3 != null && ((VirtualVideoCallActivity) activity3).isResumed) {
            return true;
        }
        //视频电话，接通页面
        Activity activity4 = ActivityStack.getInstance().findActivity(CallingChatActivity.class);
        if (activity4 != null && ((CallingChatActivity) activity4).isResumed) {
            return true;
        }

        //账户界面
        Activity activity5 = ActivityStack.getInstance().findActivity(AccountActivity.class);
        if (activity5 != null && AccountActivity.isActive) {
            return true;
        }

        //vip界面
        Activity activity6 = ActivityStack.getInstance().findActivity(AccountVipActivity.class);
        if (activity6 != null && AccountVipActivity.isForeground) {
            return true;
        }

        return false;
    }


    /**
     * Shared by isClickAllowed and isIntervalElapsed, so a call to either restarts the window that
     * the other measures; it starts at 0, so the first call after launch is allowed.
     */
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long currentTime = System.currentTimeMillis();
        // The time is saved even when a tap is refused, so taps at 0, 1500 and 3000 ms allow only
        // the first, because each refused tap pushes the 2000 ms window forward.
        boolean allow = currentTime - lastClickTime >= 2000;
        lastClickTime = currentTime;
        return allow;
    }

    public void initScreenSize(Context context) {
        // The stored Context is used later by getVersionCode, getVersionName and the device-id
        // fallback.
        this.context = context;
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        LogUtils.logVerbose("AppUtil", "手机分辨率的宽高为----->" + screenWidth + "," + screenHeight);
    }

    //获取versioncode
    public int getVersionCode() {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package can't be found.
        return 0;
    }

    //构建app信息
    public String buildAppInfo() {
        // Joins five comma-separated fields: a fixed app tag, the trimmed version name, "android"
        // plus the device model, the OS release, and the saved "ymchannel" value
        // (CommonUtils.appCodes[0] when none is saved); e.g. version "2.1", model "M1" and release
        // "13" give "<tag>,2.1,androidM1,13,<channel>".
        StringBuffer builder = new StringBuffer();
        String versionName = getVersionName();
        String sysversion = Build.VERSION.RELEASE;
        String phoneModel = Build.MODEL;
        String channelApp = ConfigPreferences.getInstance().getString("ymchannel", CommonUtils.appCodes[0]);
        builder.append("TOYA");
        builder.append(",");
        builder.append(versionName.trim());
        builder.append(",");
        builder.append("android" + phoneModel.trim());
        builder.append(",");
        builder.append(sysversion.trim());
        builder.append(",");
        builder.append(channelApp);
        LogUtils.logDebug("getApplicationInfo", builder.toString());
        return builder.toString();
    }

    //获取包名下的app_version
    public String getVersionName() {
        // 获取packagemanager的实例
        try {
            PackageManager packageManager = context.getPackageManager();
            String packName = context.getPackageName();
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            // The application label is loaded only for the console print; the method returns
            // versionName, and any exception yields an empty string.
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            String applicationName = applicationInfo.loadLabel(context.getPackageManager()).toString();

            System.out.println("包名为--->" + applicationName);

            String version = packageInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    // 判断应用是在后台还是在前台
    public boolean isAppInBackground(final Context context) {
        // Starts as false, so if no running process carries the package name the app is reported
        // as not in the background.
        boolean isInBackground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.processName.equals(context.getPackageName())) {
                LogUtils.logInfo(context.getPackageName(), "此appimportace =" + processInfo.importance + ",context.getClass().getName()=" + context.getClass().getName());
                //前台运行
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isInBackground = false;
                    LogUtils.logInfo(context.getPackageName(), "处于前台" + processInfo.processName);
                } else {
                    LogUtils.logInfo(context.getPackageName(), "处于后台" + processInfo.processName);
                    isInBackground = true;
                }
                break;
            }
        }
        return isInBackground;
    }

    //获取DeviceId



    private static String deviceId;

    public String getDeviceId() {

        // Cached in a static field, so after the first successful lookup the file is not read
        // again in this process.
        if (!TextUtils.isEmpty(deviceId)) {
            LogUtils.logDefault("从缓存读取ID:" + deviceId);
            return deviceId;
        }

        deviceId = FileUtils.readLocalFile();

        if (!TextUtils.isEmpty(deviceId)) {
            LogUtils.logDefault("本地已经有ID:" + deviceId);
        } else {

            // A new id is a random UUID, a hyphen and the current epoch milliseconds.
            deviceId = UUID.randomUUID().toString() + "-" + new Date().getTime();

            boolean result = FileUtils.writeTextFile(deviceId);

            // If the file can't be written, the ANDROID_ID from Settings.Secure replaces the
            // generated id; it is cached for this process but not saved to the file.
            if (!result) {
                //如果写文件失败了，就重新读取ID
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                LogUtils.logDefault("重新创建新ID:" + deviceId);
            }
        }
        return deviceId;
    }


    //根据packageName 判断是否安装
    public boolean isPackageInstalled(Context context, String packageName) {
        // Scans every installed package name for an exact match; a null list gives false.
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;

                if (pn.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 检测2次时间的间隔
     *
     * @param intervalTime 设置的间隔时间
     */
    public static boolean isIntervalElapsed(int intervalTime) {
        // Same check as isClickAllowed but with a caller-chosen interval in milliseconds, and it
        // also updates the shared lastClickTime.
        long currentTime = System.currentTimeMillis();
        boolean allow = currentTime - lastClickTime >= intervalTime;
        lastClickTime = currentTime;
        return allow;
    }

    public static String formatPrice(Context context, Commodities commodities, int simCountry) {
        // A non-empty display price supplied with the commodity is returned unchanged, and all
        // formatting is skipped.
        if (!TextUtils.isEmpty(commodities.getShowPrice())) {
            return commodities.getShowPrice();
        }

        int price = commodities.getPrice();

        ConfigPreferences configPreferences = ConfigPreferences.getInstance();
        int index = configPreferences.getIntOrZero("serverCountry");

        String priceText;
        // price is in hundredths: 1500 becomes "15"; 1550 becomes "15.5" when the serverCountry
        // index is 2, and otherwise DecimalFormat("0") rounds to a whole number with its default
        // half-even rule, so 1250 gives "12".
        if ((price % 100) == 0) {
            priceText = String.valueOf(price / 100);
        } else {
            float price2 = ((float) price) / 100;

            if (index == 2) {
                priceText = String.valueOf(price2);
            } else {
                DecimalFormat df = new DecimalFormat("0");
                priceText = df.format(price2);
            }
        }


        // For index 1 the sim country decides: 458 and 702 fill their string resources with the
        // price multiplied and rounded by MoneyUtil, ignoring priceText, and any other sim country
        // gets the "Rp." prefix; every other index gets "$.".
        if (index == 1) {
            if (simCountry == 458) {
                priceText = context.getString(R.string.account_malaysia, MoneyUtil.multiplyScaled("" + price, "3.0E-6"));
            } else if (simCountry == 702) {
                priceText = context.getString(R.string.account_singapore, MoneyUtil.multiplyScaled("" + price, "1.0E-6"));
            } else {
                priceText = "Rp." + priceText;
            }
        } else {
            priceText = "$." + priceText;
        }

        return priceText;
    }
}
