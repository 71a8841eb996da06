/*
 * Posts a heartbeat JSON body to the heartbeat URL through UserApi; sendHeartbeat builds the body,
 * posts it and reports the outcome only through log lines.
 */
package com.weltatra.yizhiliao.utils;

import com.weltatra.web.sink.HttpCallback;
import com.weltatra.yizhiliao.base.MyApplication;
import com.weltatra.yizhiliao.net.UserApi;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatSender {
    /**
     * The body is the empty object {} while MyApplication.standby is null. Otherwise it
     * carries the standby flag. Both callbacks only log.
     */
    public static void sendHeartbeat(Boolean isStandby) {
        JSONObject jsonObject = new JSONObject();
        if (MyApplication.standby != null) {
            try {
                // The value written is the isStandby argument, not MyApplication.standby, which
                // only decides whether the key is added; a null argument leaves the key out
                // because JSONObject.put removes a key given null.
                jsonObject.put("standby", isStandby);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // An empty resolved URL means no request is sent at all.
        if (!ApiUrls.urlFor(ApiUrls.heartbeatApi).isEmpty()) {
            UserApi.getInstance().postJson(ApiUrls.urlFor(ApiUrls.heartbeatApi), jsonObject.toString(), new HttpCallback() {
                @Override
                public void onFailure(Map<String, ?> map) {
                    LogUtils.logDefault("心跳包失败");
                }

                @Override
                public void onSuccess(String str) {
                    LogUtils.logDefault("心跳包成功");
                }
            });
        }
    }
}
