package com.weltatra.yizhiliao.model;

import com.live.toyal.R;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.utils.ApiUrls;
import com.weltatra.yizhiliao.utils.CommonUtils;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

/**
 * The server regions: 0 default, 1 Indonesia, 2 Arabic, 3 Vietnam (the stored "serverCountry").
 */
public class ConfigManager {

    /**
     * The API host of each region, from the server_urls setting; ApiUrls joins the paths to it.
     */
    public static String[] urls = MyApplication.getInstance().getResources().getStringArray(R.array.server_urls);

    /**
     * Stores the app config of the region: the Agora App ID (read when CallManager creates its
     * client), the channel code "ymchannel" and the locale index "language"; points ApiUrls' shared
     * host at the stored region's server.
     */
    public void setServerConfig(int serverCountry) {
        ConfigPreferences preferences = ConfigPreferences.getInstance();
        preferences.putString("AGORA_APPID", MyApplication.getInstance().getString(R.string.agora_app_id));
        preferences.putString("ymchannel", CommonUtils.appCodes[serverCountry]);
        preferences.putInt("language", serverCountry);
        new ApiUrls().resolveHost();
    }
}
