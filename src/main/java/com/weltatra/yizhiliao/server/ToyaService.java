/*
 * Sends install-attribution data to the server through UserApi.reportAdStatistics. While
 * registered on EventBus, a YLEvent of type 1 triggers two reports after a 2-second delay: Adjust
 * attribution, then the Google Play install referrer. Each JSON string is saved in
 * ConfigPreferences (ADJUST_JSON, GRI_JSON) before it is first sent, so later attempts reuse the
 * saved string. A failed send schedules the same path again after 2 seconds. Adjust attribution
 * that is not yet available is polled every 2 seconds until it appears.
 */
package com.weltatra.yizhiliao.server;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weltatra.web.Logger;
import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.model.YLEvent;
import com.weltatra.yizhiliao.net.UserApi;
import com.weltatra.yizhiliao.utils.ConfigPreferences;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ToyaService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registration is what routes YLEvent posts to onEvent; it is paired with unregister in
        // onDestroy so EventBus drops its reference to the service.
        EventBus.getDefault().register(this);
        Logger.logVerbose("xrefer", "toyaservice oncreate-----");

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode delivers events on the main thread, so the plain Handler created below
     * posts to the main looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YLEvent e) {

        // Events of any other type are ignored.
        if (e.getEventType() == 1) {


            // After 2000 ms both reports start. An exception from the referrer fetch is caught and
            // logged, so it cannot escape into the main-thread message loop.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportAdjust();
                    try {
                        fetchInstallReferrer();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }, 2000);
        }
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logError("xrefer", "toyaservice onStartCommand-----");
        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * On failure this calls fetchInstallReferrer again after 2 s. GRI_JSON is saved before the
     * first send, so the retry resends the cached string instead of querying Play again, and this
     * repeats until a send succeeds.
     */
    private void reportGirJson(String data) {
        Logger.logVerbose("xrefer", "reportGIRJson:" + data);
        UserApi.getInstance().reportAdStatistics(data, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                Logger.logVerbose("xrefer", "reportGIRJson web服务器超时或者返回错误" + params);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            fetchInstallReferrer();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 2000);

            }

            @Override
            public void onSuccess(String response) {
                Logger.logVerbose("xrefer", "reportGIRJson success:" + response);
            }
        });


    }

    /**
     * Held in a field so the asynchronous listener can read details from it and end its
     * connection; each uncached fetch replaces it with a new client.
     */
    InstallReferrerClient installReferrerClient;

    /**
     * 手动生成的json
     */
    private String buildReferrerJson(ReferrerDetails referrerDetails) {
        // Null details yield null. Otherwise the seven referrer values go into a HashMap that Gson
        // serializes, so key order in the output is not fixed. Timestamps stay as long seconds,
        // and google_play_instant becomes a JSON true or false.
        if (referrerDetails == null) {
            return null;
        }
        long referrer_click_ts = referrerDetails.getReferrerClickTimestampSeconds();
        String install_referrer = referrerDetails.getInstallReferrer();
        long install_begin_ts = referrerDetails.getInstallBeginTimestampSeconds();
        boolean google_play_instant = referrerDetails.getGooglePlayInstantParam();
        String install_version = referrerDetails.getInstallVersion();
        long install_begin_server_ts = referrerDetails.getInstallBeginTimestampServerSeconds();
        long referrer_click_server_ts = referrerDetails.getReferrerClickTimestampServerSeconds();

        Map<String, Object> referrerInfo = new HashMap<>();
        referrerInfo.put("referrer_click_ts", referrer_click_ts);
        referrerInfo.put("install_referrer", install_referrer);
        referrerInfo.put("install_begin_ts", install_begin_ts);
        referrerInfo.put("google_play_instant", google_play_instant);
        referrerInfo.put("install_version", install_version);
        referrerInfo.put("install_begin_server_ts", install_begin_server_ts);
        referrerInfo.put("referrer_click_server_ts", referrer_click_server_ts);

        return new Gson().toJson(referrerInfo);
    }

    /**
     * A cached ADJUST_JSON is sent straight away. Otherwise the current attribution is read. If it
     * is still null, the method calls itself again after 2 s until Adjust provides one, then
     * serializes, caches and sends it.
     */
    private void reportAdjust() {
        Logger.logVerbose("xrefer", "reportAdjust--------");
        String adjustJson = ConfigPreferences.getInstance().getUserString("ADJUST_JSON");
        if (TextUtils.isEmpty(adjustJson)) {
            AdjustAttribution attribution = Adjust.getAttribution();
            Logger.logVerbose("xrefer", "reportAdjust,attribution:--------" + attribution);

            if (attribution == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportAdjust();
                    }
                }, 2000);

            } else {
                try {
                    // serializeSpecialFloatingPointValues lets NaN or infinite doubles inside the
                    // attribution be written out instead of making Gson throw.
                    Gson gson = new GsonBuilder().serializeSpecialFloatingPointValues().create();
                    String json = gson.toJson(attribution);
                    Logger.logVerbose("xrefer", "adjust json:" + json);
                    // Caching before sending means a failed send, retried through reportAdjust,
                    // takes the cached branch instead of reading Adjust again.
                    ConfigPreferences.getInstance().putString("ADJUST_JSON", json);
                    reportAdjustJson(json);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.logVerbose("xrefer", "xxd e:" + e.getLocalizedMessage());
                }
            }

        } else {
            Logger.logVerbose("xrefer", "adjustJson is not null:" + adjustJson);
            reportAdjustJson(adjustJson);
        }


    }

    private void fetchInstallReferrer() {
        String griJson = ConfigPreferences.getInstance().getUserString("GRI_JSON");
        // A cached referrer JSON skips the Play connection entirely.
        if (!TextUtils.isEmpty(griJson)) {
            reportGirJson(griJson);
        } else {
            installReferrerClient = InstallReferrerClient.newBuilder(this).build();
            installReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only OK reads the details. The two named failure codes just log, and any
                    // other code falls through without a log.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            Logger.logVerbose("xrefer", "InstallReferrerResponse.OK---");
                            try {
                                final ReferrerDetails referrerDetails = installReferrerClient.getInstallReferrer();
                                if (referrerDetails != null) {
                                    String json = buildReferrerJson(referrerDetails);
                                    if (!TextUtils.isEmpty(json)) {
                                        ConfigPreferences.getInstance().putString("GRI_JSON", json);
                                        reportGirJson(json);
                                    }
                                } else {
                                    Logger.logVerbose("xrefer", "referrerDetails  is null---");
                                }
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            } finally {
                                // For OK the connection is ended here whether reading succeeded or
                                // threw RemoteException; the check below ends it for every other
                                // code, so each setup result closes the connection once.
                                installReferrerClient.endConnection();
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Logger.logVerbose("xrefer", "InstallReferrerResponse.FEATURE_NOT_SUPPORTED---");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            Logger.logVerbose("xrefer", "InstallReferrerResponse.SERVICE_UNAVAILABLE---");
                            break;
                    }
                    if (responseCode != InstallReferrerClient.InstallReferrerResponse.OK) {
                        installReferrerClient.endConnection();
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {

                }
            });

        }
    }

    private void reportAdjustJson(String adjustJson) {
        // The failure path retries through reportAdjust after 2 s, which finds ADJUST_JSON already
        // cached and resends it.
        UserApi.getInstance().reportAdStatistics(adjustJson, new HttpCallback() {
            @Override
            public void onFailure(Map<String, ?> params) {
                Logger.logVerbose("xrefer", "reportAdjust web服务器超时或者返回错误" + params);

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportAdjust();
                    }
                }, 2000);

            }

            @Override
            public void onSuccess(String response) {
                Logger.logVerbose("xrefer", "reportAdjust success:" + response);
            }
        });
    }

}
