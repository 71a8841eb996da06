/*
 * Keeps one local report record per reported uid through an ORMLite Dao. saveReport inserts or
 * updates by uid, then marks that contact's chat records read through ChatRecordDao and sends a
 * "report_message" broadcast. init(Context) must run before saveReport, since it supplies both the
 * Dao and the Context used for the broadcast. ChatRecordDao must also have been initialised.
 */
package com.weltatra.yizhiliao.cache;

import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.weltatra.yizhiliao.database.DatabaseHelper;
import com.weltatra.yizhiliao.entity.ReportUserEntity;

import java.sql.SQLException;
import java.util.List;

public class ReportUserDao {
    public static ReportUserDao instance = new ReportUserDao();
    private DatabaseHelper dbHelper;
    private Dao<ReportUserEntity, Integer> dao;
    private Context context;

    public ReportUserDao() {
    }

    public static ReportUserDao getInstance() {
        if (instance == null) {
            instance = new ReportUserDao();
        }
        return instance;
    }

    public void init(Context paramContext) {
        // Overwritten on every call, so broadcasts use the context from the most recent init.
        this.context = paramContext;
        if (dbHelper == null) {
            this.dbHelper = DatabaseHelper.getInstance(paramContext);
        }
        try {
            if (dao == null) {
                this.dao = this.dbHelper.getDao(ReportUserEntity.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertRecord(ReportUserEntity entity) {
        try {
            this.dao.create(entity);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateRecord(ReportUserEntity entity) {
        try {
            this.dao.update(entity);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得本地保存的举报
     *
     * @param userid
     * @return
     */
    public ReportUserEntity findReport(String userid) {
        try {
            // Returns the first row for the uid, or null when there is none or the query fails.
            List<ReportUserEntity> data = dao.queryForEq("uid", userid);
            if (data.size() > 0) {
                return data.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 本地保存举报信息，并将此人的纪录标为已读。
     *
     * @param model
     */
    public void saveReport(ReportUserEntity model) {
        String uid = model.getUid();
        try {
            List<ReportUserEntity> data = dao.queryForEq("uid", uid);
            if (data.size() > 0) {
                // 更新
                model.setId(data.get(0).getId());
                updateRecord(model);
            } else {
                insertRecord(model);
            }
            // getInstance() also refreshes ChatRecordDao's user id before marking read; this step
            // and the broadcast are skipped if the uid lookup throws.
            ChatRecordDao.getInstance().markReadByUid(uid);

            // 发广播通知聊天记录已读
            Intent detailsIntent = new Intent();
            detailsIntent.setAction("report_message");
            this.context.sendBroadcast(detailsIntent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
