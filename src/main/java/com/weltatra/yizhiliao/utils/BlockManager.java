package com.weltatra.yizhiliao.utils;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.weltatra.yizhiliao.base.MyApplication;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BlockManager {

    private Map<String, Date> blockedUsers = new HashMap<>();

    private static BlockManager instance;


    /**
     * Loaded once per process from the file of the broadcaster uid at first call. Later block()
     * calls save under the current uid.
     */
    public static BlockManager getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = new BlockManager();

        String b = FileUtils.readInternalFile("BLOCK_KEY" + MyApplication.getBroadcaster().getUid());

        if (!TextUtils.isEmpty(b)) {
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
        blockedUsers.put(id, new Date());
        FileUtils.writeInternalFile("BLOCK_KEY" + MyApplication.getBroadcaster().getUid(), JsonUtils.toJson2(blockedUsers), 0);
    }
}
