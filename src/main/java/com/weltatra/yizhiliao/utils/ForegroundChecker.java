/*
 * Decides whether the app is in the foreground by finding the running process whose name equals
 * the package name and checking its importance. Both FOREGROUND and VISIBLE count as foreground,
 * and the result stays false when no process entry matches.
 */
package com.weltatra.yizhiliao.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 描述:检测app是否处于前台
 */

public class ForegroundChecker {


    /**
     * 检测应用是否在前台
     */
    public static boolean isAppForeground(Context context){
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager.getRunningAppProcesses();
        boolean returnFlag = false;
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfoList) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ) {
                    Log.e("my","前台显示");
                    returnFlag = true;
                }else{
                    Log.e("my","后台显示");
                    returnFlag =  false;
                }
                // Stops at the first process with the package name, so only that entry's
                // importance decides the result.
                break;
            }
        }

        String s;
        if (activityManager.getRunningTasks(1).size() > 0) {
         s =    activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
        }

        return returnFlag;
    }
}
