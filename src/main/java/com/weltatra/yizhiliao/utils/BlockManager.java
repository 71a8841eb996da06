/*
 * Keeps, for the signed-in user, a map from each blocked user id to the time it was blocked,
 * stored as JSON in an internal file named "BLOCK_KEY" plus that user's id. A block counts only
 * for a fixed period after it was recorded.
 */
package com.weltatra.yizhiliao.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BlockManager {

    private Map<String, Date> blockedUsers = new HashMap<>();

    private static BlockManager instance;

    private String uid;


    /**
     * Loaded from the file of the saved user id, and loaded again whenever that id changes.
     * Later block() calls save under the current uid.
     */
    public static BlockManager getInstance() {
        String uid = ConfigPreferences.getInstance().getUserId();
        if (instance != null && TextUtils.equals(instance.uid, uid)) {
            return instance;
        }

        instance = new BlockManager();
        instance.uid = uid;

        String b = FileUtils.readInternalFile("BLOCK_KEY" + uid);

        if (!TextUtils.isEmpty(b)) {
            // A missing or empty file keeps the empty HashMap, so a user with no saved file starts
            // with no blocks.
            instance.blockedUsers = (Map<String, Date>) JsonUtils.fromJson2(b, new TypeToken<Map<String, Date>>() {
            }.getType());
        }

        return instance;
    }

    public boolean isBlocked(String id) {
        if (blockedUsers == null) {
            return false;
        }

        if (blockedUsers.get(id) == null) {
            return false;
        }

        if (TextUtils.isEmpty(id)) {
            return false;
        }

        long currentTime = new Date().getTime();

        // 拉黑有效期为3天
        if ((currentTime - blockedUsers.get(id).getTime()) < 259200000L) {
            return true;
        }

        return false;
    }

    //拉黑用户
    public void block(String id) {
        // Blocking the same id again overwrites its time and restarts the period, and the whole
        // map is rewritten on each call.
        blockedUsers.put(id, new Date());
        FileUtils.writeInternalFile("BLOCK_KEY" + ConfigPreferences.getInstance().getUserId(), JsonUtils.toJson2(blockedUsers), 0);
    }
}
