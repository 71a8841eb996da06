/*
 * Wraps Gson for JSON conversion and builds one call-record payload with org.json. The from-json
 * methods parse with createGson's rules and return null instead of throwing. toJson2 serializes
 * with a default Gson, so on output final fields are kept and the boolean mapping does not apply.
 */
package com.weltatra.yizhiliao.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.weltatra.yizhiliao.entity.VideoCallRecordEntity;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static String toJson2(Object obj) {
        return new Gson().toJson(obj);
    }

    public static <T> T fromJson3(String json, Class<T> clsazz) {
        try {
            return createGson().fromJson(json, clsazz);
        } catch (Exception e) {
            LogUtils.logDebug("log", "gson:" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T fromJson2(String json, Type type) {

        try {
            return (T) (createGson().fromJson(json, type));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For primitive boolean fields, 1 maps to true and any other integer to false, so 0 or 2 give
     * false. A JSON true or false makes getAsInt throw NumberFormatException, and the value then
     * falls back to getAsBoolean.
     */
    public static Gson createGson() {
        GsonBuilder gb = new GsonBuilder();
        // boolean type: 0=false 1=true
        gb.registerTypeAdapter(Boolean.TYPE, new JsonDeserializer<Boolean>() {
            @Override
            public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
                try {
                    return json.getAsInt() == 1;//0 or 1
                } catch (NumberFormatException e) {
                    return json.getAsBoolean();//true or false
                }
            }
        });

        // Replaces Gson's default exclusion of transient and static fields, so final fields are
        // also skipped on both reads and writes through this Gson.
        gb.excludeFieldsWithModifiers(Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC);
        return gb.create();
    }

    /**
     * An empty list gives an empty string, not a calls object. Otherwise the result looks like
     * {"calls":[{"channelId":...,"endedAt":...,"duration":...}]}, with one entry per record in
     * list order.
     */
    public static String toCallRecordJson(List<VideoCallRecordEntity> callRecords) {
        if (callRecords.size() == 0) return "";
        JSONArray calls = new JSONArray();
        try {
            for (VideoCallRecordEntity record: callRecords) {
                JSONObject call = new JSONObject();
                call.put("channelId", record.getChannelId());
                call.put("endedAt", record.getEndedAt());
                call.put("duration", record.getDuration());
                calls.put(call);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject result = new JSONObject();
        try {
            result.put("calls", calls);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
