/*
 * Wraps one private SharedPreferences file named "config" behind a single shared instance. init
 * must run with a Context before any other call, because every reader and writer goes through the
 * prefs field it sets. Each writer commits its single value at once. Readers fall back to fixed
 * defaults. clearSession deletes a fixed set of session keys in one batch that is written in the
 * background.
 */
package com.weltatra.yizhiliao.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * 配置文件工具封装
 */

public class ConfigPreferences {
    private SharedPreferences prefs;

    private static ConfigPreferences instance = new ConfigPreferences();

    public static synchronized ConfigPreferences getInstance() {
        if (instance == null) {
            instance = new ConfigPreferences();
        }
        return instance;
    }

    /**
     * Sets the prefs field every other method dereferences, so calling any accessor before this
     * throws a NullPointerException.
     */
    public void init(Context context) {
        prefs = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        // commit writes to disk synchronously and blocks the calling thread until the write
        // finishes.
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key reads as -1 here, while getIntOrZero and getLong return 0 for the same
        // case.
        return prefs.getInt(key, -1);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public String getUserString(String key) {
        // Missing user strings read as "", so getUserId returns "" when no id has been stored.
        return getString(key, "");
    }

    public void setUserId(String userId) {
        putString("my_userid", userId);
    }

    public void putLongValue(String key, Long value) {
        Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String getUserId() {
        return getUserString("my_userid");
    }

    public int getIntOrZero(String key) {
        return prefs.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void putInt(String key, int value) {
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public boolean getBooleanDefaultTrue(String key) {
        // Unlike getBoolean, a key that was never written reads as true.
        return prefs.getBoolean(key, true);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * 清除当前登录等于退出登录
     */
    public void clearSession() {
        Editor editor = prefs.edit();
        editor.remove("apikey");
        editor.remove("RTMtoken");
        editor.remove("logintype");
        editor.remove("RCtoken");
        editor.remove("my_userid");
        editor.remove("channel");
        editor.remove("joinKey");
        editor.remove("chat_record");
        editor.remove("order");
        editor.remove("request_gift_time");
        editor.remove("request_charge_time");
        editor.remove("index_time_hot");
        editor.remove("index_time_online");
        editor.remove("ADJUST_JSON");
        // apply updates the in-memory values immediately and persists them in the background,
        // unlike the commit used by the single-value writers.
        editor.apply();
    }

}
