/*
 * Stores video virtual messages per uid through an ORMLite Dao, with lookup, insert-or-update and
 * delete by uid. saveOrUpdate and deleteByUid both work from the first row found for a uid, so
 * each uid is handled as having a single message. init(Context) must run before any other method;
 * failures are printed and become null or 0.
 */
package com.weltatra.yizhiliao.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.weltatra.yizhiliao.database.DatabaseHelper;
import com.weltatra.yizhiliao.entity.VideoVirtualMessage;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.sql.SQLException;
import java.util.List;

public class VideoVirtualMessageDao {
    public static VideoVirtualMessageDao instance = new VideoVirtualMessageDao();
    private DatabaseHelper dbHelper;
    private Dao<VideoVirtualMessage, Integer> dao;

    public VideoVirtualMessageDao() {

    }

    public static VideoVirtualMessageDao getInstance() {
        if (instance == null)
            instance = new VideoVirtualMessageDao();
        return instance;
    }

    public void init(Context paramContext) {
        if (this.dbHelper == null)
            this.dbHelper = DatabaseHelper.getInstance(paramContext);
        try {
            if (this.dao == null)
                this.dao = this.dbHelper.getDao(VideoVirtualMessage.class);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateMessage(VideoVirtualMessage msg) {
        try {
            // update matches by id, which saveOrUpdate copies from the stored row.
            this.dao.update(msg);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertMessage(VideoVirtualMessage msg) {
        try {
            this.dao.create(msg);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得所有视频虚拟消息
     *
     * @return
     */
    public List<VideoVirtualMessage> getAllMessages() {
        try {
            // Returns null, not an empty list, when the query fails.
            return this.dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询记录
     *
     * @param uid
     * @return
     */
    public VideoVirtualMessage findByUid(String uid) {
        try {
            // Returns the first match only, or null when there is none or the query fails.
            List<VideoVirtualMessage> data = this.dao.queryForEq("uid", uid);
            if (data.size() > 0) {
                return data.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 保存
     *
     * @param msg
     */
    public void saveOrUpdate(VideoVirtualMessage msg) {
        String uid = msg.getUid();
        try {
            List<VideoVirtualMessage> data = this.dao.queryForEq("uid", uid);
            if (data.size() > 0) {
                // 更新
                msg.setId(data.get(0).getId());
                updateMessage(msg);
            } else {
                insertMessage(msg);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除
     *
     * @param userid
     */
    public int deleteByUid(String userid) {
        // Only the first row found for the uid is deleted. Returns the Dao's deleted-row count, or
        // 0 when nothing matches or the delete fails.
        VideoVirtualMessage model = findByUid(userid);
        if (model == null) {
            return 0;
        }
        try {
            LogUtils.logDebug("OrderUtils", model.toString());
            return this.dao.delete(model);
        } catch (SQLException e) {
            LogUtils.logDebug("OrderUtils", e.getMessage());
            e.printStackTrace();
        }
        return 0;
    }
}
