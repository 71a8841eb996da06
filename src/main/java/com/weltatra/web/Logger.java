/*
 * Static log switch: nothing is written unless enabled is true. Error messages also need level of
 * at least 1, and verbose messages need at least 5, which is the default.
 */
package com.weltatra.web;

import android.util.Log;

public class Logger {
    public static boolean enabled = false;		// false  by default
    public static int level = 5;


    public static void logError(String tag,String msg){
        if(level>=1&&enabled)
        Log.e(tag,msg);
    };

    public static void logVerbose(String tag,String msg){
        if(level>=5&&enabled)
        Log.v(tag,msg);
    }
}
