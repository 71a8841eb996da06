package com.weltatra.yizhiliao.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.gson.reflect.TypeToken;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.cache.ChatRecordDao;
import com.weltatra.yizhiliao.cache.OrderRecordDao;
import com.weltatra.yizhiliao.cache.ReportUserDao;
import com.weltatra.yizhiliao.cache.SimpleBroadcasterDao;
import com.weltatra.yizhiliao.cache.VideoVirtualMessageDao;
import com.weltatra.yizhiliao.entity.Broadcaster;
import com.weltatra.yizhiliao.entity.Gifts;
import com.weltatra.yizhiliao.im.CallManager;
import com.weltatra.yizhiliao.model.ConfigManager;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.result.BroadcasterInfoResult;
import com.weltatra.yizhiliao.result.CommonParseArryModel;
import com.weltatra.yizhiliao.rongcloud.LiveKit;
import com.weltatra.yizhiliao.utils.AppInfo;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.FileUtils;
import com.weltatra.yizhiliao.utils.HeartbeatSender;
import com.weltatra.yizhiliao.utils.JsonUtils;
import com.weltatra.yizhiliao.utils.LocaleConfig;
import com.weltatra.yizhiliao.utils.LogUtils;
import com.weltatra.yizhiliao.utils.UrlFileNameGenerator;

import e.d.a.f_2;

import io.agora.openvcall.model.CurrentUserSettings;
import io.agora.openvcall.model.WorkerThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide state: the signed-in account, the gift catalogue, the RTC worker, the video cache,
 * and the set-up of the SDK clients. Nothing in onCreate waits for the network.
 */
public class MyApplication extends Application {
    private static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static final String ADJUST_APP_TOKEN = "YOUR_ADJUST_APP_TOKEN";

    private static MyApplication instance;
    private static Broadcaster broadcaster;
    private static f_2 videoCache;

    /** Seconds left of the first-recharge offer; MainActivity counts it down. */
    public static int sessionCount;
    public static String supportPhone = "";
    public static String supportEmail = "";
    /** Null until the heartbeat service first decides it; sent as the heartbeat's standby flag. */
    public static Boolean standby;
    /** Attribution data, sent as headers with every API request. */
    public static Map<String, Object> conversionData;
    public static GoogleSignInClient googleSignInClient;
    public static CurrentUserSettings currentUserSettings;
    public static long broadcasterSetTime;

    public WorkerThread workerThread;
    private volatile List<Gifts> giftList = new ArrayList<>();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private final List<HashMap<String, String>> hashMapList = new ArrayList<>();
    private final AppSettings appSettings = new AppSettings();

    public static MyApplication getInstance() {
        return instance;
    }

    public static Broadcaster getBroadcaster() {
        return broadcaster;
    }

    /**
     * Also keeps the account in the internal file "account", from which the launcher and the
     * login screen restore it on the next start.
     */
    public static void setBroadcaster(Broadcaster b) {
        broadcaster = b;
        broadcasterSetTime = new Date().getTime();
        FileUtils.writeInternalFile("account", b == null ? "" : JsonUtils.toJson2(b), Context.MODE_PRIVATE);
    }

    /** The one video cache of the process; the proxy URL of a cached video is its local file. */
    public static synchronized f_2 getImageLoader(Context context) {
        if (videoCache == null) {
            videoCache = new f_2(context.getApplicationContext(), new UrlFileNameGenerator());
        }
        return videoCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ConfigPreferences.getInstance().init(this);
        AppInfo.getInstance().initScreenSize(this);
        ChatRecordDao.getInstance().init(this);
        OrderRecordDao.getInstance().init(this);
        ReportUserDao.getInstance().init(this);
        SimpleBroadcasterDao.getInstance().init(this);
        VideoVirtualMessageDao.getInstance().init(this);
        LiveKit.init(this);
        // CallManager reads the region's AGORA_APPID when it creates its client
        new ConfigManager().setServerConfig(ConfigPreferences.getInstance().getIntOrZero("serverCountry"));
        CallManager.getInstance().init(this);
        FacebookSdk.sdkInitialize(this);
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                conversionData = data;
            }

            @Override
            public void onConversionDataFail(String error) {
                LogUtils.logError("AppsFlyer", error);
            }
        }, this).start(this);
        Adjust.onCreate(new AdjustConfig(this, ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_PRODUCTION));
        currentUserSettings = new CurrentUserSettings();
    }

    /**
     * The page and header language: the chosen app language, or else the server region's
     * (LocaleConfig.supportedLanguageTags follows the serverCountry numbering).
     */
    public String getLanguageCode() {
        int index = ConfigPreferences.getInstance().getIntOrZero("language");
        if (index == 0) {
            index = ConfigPreferences.getInstance().getIntOrZero("serverCountry");
        }
        return LocaleConfig.supportedLanguageTags[index < LocaleConfig.supportedLanguageTags.length ? index : 0];
    }

    public boolean isArabicLocale() {
        return "ar-sa".equals(getLanguageCode());
    }

    /** Own user id as stored at login; "" when signed out. */
    public String getUid() {
        return ConfigPreferences.getInstance().getUserId();
    }

    /** Own auth (2 = host); 0 while no account is loaded. */
    public int getAuth() {
        return broadcaster == null ? 0 : broadcaster.getAuth();
    }

    public WorkerThread getWorkerThread() {
        return workerThread;
    }

    /** Starts the RTC worker once; BaseActivity calls it when the camera permission is held. */
    public synchronized void startWorkerThread() {
        if (workerThread == null) {
            workerThread = new WorkerThread(getApplicationContext());
            workerThread.start();
        }
    }

    public List<Gifts> getGiftList() {
        return giftList;
    }

    /** Replaces the gift catalogue with the server's; a failed or bad reply keeps the old one. */
    public void fetchGiftList() {
        UserApi.getInstance().getSettings(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                CommonParseArryModel<Gifts> model = JsonUtils.fromJson2(result, new TypeToken<CommonParseArryModel<Gifts>>() {
                }.getType());
                if (model != null && model.getResult() == 0 && model.getData() != null) {
                    giftList = model.getData();
                }
            }
        });
    }

    /** Own account from the server, kept through setBroadcaster. */
    public void refreshUserInfo() {
        UserApi.getInstance().getConfig(new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                BroadcasterInfoResult info = JsonUtils.fromJson3(result, BroadcasterInfoResult.class);
                if (info != null && info.getResult() == 0 && info.getData() != null) {
                    setBroadcaster(info.getData());
                }
            }
        });
    }

    public void sendHeartbeat() {
        HeartbeatSender.sendHeartbeat(false);
    }

    public void logHeartbeatError(String url, String what, String where) {
        LogUtils.logError("heartbeat", where + " " + what + " " + url);
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200);
        }
    }

    /** Screens that finishAllActivities closes, e.g. on logout or when the session is taken over. */
    public synchronized void registerActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void finishAllActivities() {
        for (WeakReference<Activity> ref : activities) {
            Activity activity = ref.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Ids ("notifyId") of the notifications shown for incoming calls. */
    public List<HashMap<String, String>> getHashMapList() {
        return hashMapList;
    }

    public AppSettings getAppSettings() {
        return appSettings;
    }

    /** The app's own call state; 2 while an incoming call rings. */
    public static class AppSettings {
        private int state;

        public void setState(int state) {
            this.state = state;
        }
    }
}
