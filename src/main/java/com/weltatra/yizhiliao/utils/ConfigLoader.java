package com.weltatra.yizhiliao.utils;

import android.os.Handler;

import com.weltatra.yizhiliao.model.ConfigManager;

/**
 * Run first on the entry screen: loads the app config of the stored server region, then reports
 * readiness to the handler as message 299.
 */
public class ConfigLoader {

    public void fetchConfig(Handler handler) {
        new ConfigManager().setServerConfig(ConfigPreferences.getInstance().getIntOrZero("serverCountry"));
        handler.sendEmptyMessage(299);
    }
}
