/*
 * Stores and queries chat messages in the tb_chatRecord table through an ORMLite Dao, scoped to
 * the signed-in user. The static myUid is reloaded from ConfigPreferences ("my_userid") on every
 * getInstance() call. Writes are stamped with it and nearly every query filters by it, so callers
 * should get the instance through getInstance() rather than the public field. init(Context) must
 * run once before any other method, because every call goes through dao. The conversation list
 * comes from a raw grouped SQL query, while per-contact reads, paging, read-state changes and
 * deletes use query and update builders; SQL failures are printed and become null, empty, 0 or
 * false results.
 */
package com.weltatra.yizhiliao.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.weltatra.yizhiliao.database.DatabaseHelper;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.model.ChatRecordModel;
import com.weltatra.yizhiliao.utils.ConfigPreferences;
import com.weltatra.yizhiliao.utils.LogUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ChatRecordDao {
    public static ChatRecordDao instance = new ChatRecordDao();
    /**
     * Refreshed only inside getInstance(), so code holding an old reference keeps filtering by the
     * user id read at the last getInstance() call.
     */
    private static String myUid = "";
    private DatabaseHelper dbHelper;
    private Dao<ChatRecord, Integer> dao;

    public ChatRecordDao() {
    }

    public static ChatRecordDao getInstance() {
        myUid = ConfigPreferences.getInstance().getUserString("my_userid");
        if (instance == null) {
            instance = new ChatRecordDao();
        }
        return instance;
    }

    /**
     * Safe to call repeatedly: the helper and Dao are created only on the first call, and if
     * getDao fails, dao stays null and later calls throw NullPointerException.
     */
    public void init(Context paramContext) {
        if (this.dbHelper == null)
            this.dbHelper = DatabaseHelper.getInstance(paramContext);
        try {
            if (this.dao == null)
                this.dao = this.dbHelper.getDao(ChatRecord.class);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    private void insertRecord(ChatRecord paramChatRecord) {
        try {
            // Stamping myUid ties the row to the current user, so the myuid filters in the queries
            // below can find it.
            paramChatRecord.setMyuid(myUid);
            this.dao.create(paramChatRecord);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void updateRecord(ChatRecord paramChatRecord) {
        try {
            paramChatRecord.setMyuid(myUid);
            // update matches rows by the entity's id, so the id must already be set, as
            // saveOrUpdate does.
            this.dao.update(paramChatRecord);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得与此人的未读消息
     *
     * @param connectwithid
     * @return
     */
    public List<ChatRecord> getUnreadRecords(String connectwithid) {
        try {
            // Newest first by id; returns null rather than an empty list when the query fails.
            return this.dao.queryBuilder().orderBy("id", false).where().eq("myuid", myUid).and().eq("uid", connectwithid).and().eq("readState", 0).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得消息列表
     *
     * @return
     */
    public List<ChatRecordModel> getRecordModels() {
        // A limit of 0 adds no LIMIT clause, so every conversation is returned.
        return loadRecordModels(0);
    }

    /**
     * 将此人的纪录标为全部已读
     *
     * @param connectwithid
     */
    public void markReadByUid(String connectwithid) {
        try {
            UpdateBuilder<ChatRecord, Integer> ub = this.dao.updateBuilder();
            // Sets readState to 1, the value loadRecordModels sums as read; only this user's rows
            // with that contact change.
            ub.updateColumnValue("readState", 1).where().eq("uid", connectwithid).and().eq("myuid", myUid);
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将所有纪录标为全部已读
     */
    public void markAllRead() {
        try {
            UpdateBuilder<ChatRecord, Integer> ub = this.dao.updateBuilder();
            // Same update as markReadByUid, but without the contact filter.
            ub.updateColumnValue("readState", 1).where().eq("myuid", myUid);
            ub.update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得未读消息数量
     *
     * @param connectwithid
     * @return
     */

    public int countUnread(String connectwithid) {
        try {
            // Loads the matching rows and counts them in memory; returns 0 when there are none or
            // the query fails.
            List<ChatRecord> data = this.dao.queryBuilder().where().eq("uid", connectwithid).and().eq("readState", 0).and().eq("myuid", myUid).query();
            if (data.size() > 0) {
                return data.size();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 检查无用数据并删除
     */
    public void deleteExpiredRecords() {
        long ltime = 604800000L;//7天换算成毫秒
        String ltime_timet = String.valueOf(ltime);
        // Selects each uid whose newest ltime, in milliseconds, is more than 7 days old;
        // strftime('%s','now')*1000 turns SQLite's current epoch seconds into milliseconds. It
        // groups over all rows in the table, not only this user's. Example: last message 8 days
        // ago gives 691200000 > 604800000, so that uid is selected; one message from 6 days ago
        // keeps the uid out.
        String sql = "SELECT uid "
                + " FROM "
                + "tb_chatRecord"
                + "  GROUP BY uid"
                + "  HAVING  (strftime('%s','now')*1000 - max(ltime) ) "
                + " >  " + ltime_timet;
        String sql2 = "SELECT uid "
                + " FROM "
                + "tb_chatRecord"
                + " WHERE "
                + " (strftime('%s','now')*1000 - ltime )"
                + " > " + ltime_timet
                + " AND "
                + " uid "
                + " NOT IN ( SELECT uid FROM "
                + "tb_chatRecord"
                + " WHERE (strftime('%s','now')*1000 - ltime )"
                + " <= "
                + ltime_timet
                + " GROUP BY uid) "
                + "  GROUP BY uid";
        // Deletes this user's whole conversation with each selected uid, so a contact's history is
        // kept or removed as a unit.
        String delsql = "DELETE FROM "
                + "tb_chatRecord"
                + " WHERE"
                + " myuid = ?  AND "
                + " uid IN ( " + sql + " )";
        LogUtils.logDebug("删除了", delsql);
        try {
            // executeRaw returns the affected row count, which is only logged.
            int rows = this.dao.executeRaw(delsql, new String[]{myUid});
            LogUtils.logDebug("删除了", rows + "条数据");
        } catch (SQLException e) {
            LogUtils.logDebug("删除了", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 取当前用户的所有聊天纪录
     *
     * @return
     */
    public List<ChatRecord> getAllRecords() {
        List<ChatRecord> data = new ArrayList<>();
        try {
            // On failure the empty list created above is returned instead of null.
            data = this.dao.queryForEq("myuid", myUid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    public List<ChatRecordModel> loadRecordModels(int limit) {
        List<ChatRecordModel> data = null;

        try {
            // Per contact, the subquery takes the highest id (that contact's latest row),
            // SUM(readstate) as read rows and the row count. The join on that id pulls the latest
            // row's message, ltime and extra. With readState 0 or 1, 5 rows with 3 read give
            // unreadNum 5 - 3 = 2.
            String sql = "SELECT TB.tid,uid,(TB.allCount - TB.readCount) as unreadNum,message,ltime,extra "
                    + "FROM "
                    + "tb_chatRecord"
                    + " INNER JOIN "
                    + "(SELECT MAX(id) as tid ,SUM(readstate) AS readCount, count(readstate) as allCount "
                    + "   FROM "
                    + "tb_chatRecord"
                    + " where myuid = ? GROUP BY uid) AS TB ";

            // Both branches use the same join condition and ordering; only the LIMIT differs. tid
            // DESC puts the contact with the highest latest id first.
            if (limit != 0) {
                sql += " ON tb_chatRecord.id = TB.tid where myuid = ? and uid is not null ";
                sql += "ORDER BY tid DESC " + "  LIMIT  " + limit;
            } else {
                sql += " ON tb_chatRecord.id = TB.tid where myuid = ? and uid is not null ";
                sql += "ORDER BY tid DESC  ";
            }


            // The two ? placeholders bind in order: the first filters the subquery, the second
            // filters the outer rows.
            GenericRawResults<String[]> raw = this.dao.queryRaw(sql, myUid, myUid);
            List<String[]> resultList = raw.getResults();

            data = new ArrayList<>();
            for (int i = 0; i < resultList.size(); i++) {
                String[] record = resultList.get(i);
                ChatRecordModel model = new ChatRecordModel();
                // Indexes follow the SELECT column order: tid, uid, unreadNum, message, ltime,
                // extra.
                model.setMsgid(record[0]);
                String ct = record[1];
                model.setUid(ct);
                // Only SQLException is caught, so a value that fails Integer or Long parsing
                // propagates to the caller.
                model.setUnreadNum(Integer.parseInt(record[2]));
                String lastmsg = record[3];
                // A stored message of "0" is shown as an empty preview.
                lastmsg = "0".equals(lastmsg) ? "" : lastmsg;
                model.setLastContent(lastmsg);
                long sendTime = Long.parseLong(record[4]);
                model.setSendTime(sendTime);
                model.setExtra(record[5]);
                // 这两个特殊 uid 的会话放在最前面
                if (model.getUid().equals("9999")) {
                    // Each special uid is inserted at index 0, so if both are present, the one
                    // reached later in tid-descending order ends up first.
                    data.add(0, model);
                } else if (model.getUid().equals("10000")) {
                    data.add(0, model);
                } else {
                    data.add(model);
                }
            }
        } catch (SQLException e) {
            // If the query itself fails, data is still null and null is returned; the error is
            // logged, not printed.
            LogUtils.logDebug("获取数据错误", e.getMessage());
        }
        return data;
    }

    /**
     * 获得 chatType 为 1 且 extra 为空的消息数量
     *
     * @return
     */
    public int countPendingRecords() {
        int msgsCount = 0;
        try {
            // chatType is compared with the string "1", and only rows whose extra is NULL are
            // counted.
            List<ChatRecord> data = this.dao.queryBuilder().where().eq("myuid", myUid).and().eq("chatType", "1").and().isNull("extra").query();
            msgsCount = data.size();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return msgsCount;
    }

    /**
     * 用msgid查询一条聊天记录
     *
     * @param messageId
     * @return
     */
    public ChatRecord findByMessageId(String messageId) {
        LogUtils.logDebug("chatrecorddao", messageId);
        try {
            // Returns the first match only, or null when there is none or the query fails.
            List<ChatRecord> data = this.dao.queryBuilder().where().eq("messageId", messageId).and().eq("myuid", myUid).query();
            if (data.size() > 0) {
                LogUtils.logDebug("有结果", messageId);
                return data.get(0);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获得所有未读消息
     *
     * @return
     */
    public List<ChatRecord> getAllUnread() {
        List<ChatRecord> data = new ArrayList<>();
        try {
            // Rows with a null uid are left out, as in the conversation list's "uid is not null"
            // filter; no rows or a failure gives an empty list.
            data = this.dao.queryBuilder().where().eq("readState", 0).and().eq("myuid", myUid).and().isNotNull("uid").query();
            if (data.size() > 0) {
                return data;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 取此人的所有聊天纪录
     *
     * @param connectwithid
     * @return
     */
    public List<ChatRecord> getRecordsByUid(String connectwithid) {
        List<ChatRecord> data = new ArrayList<ChatRecord>();
        try {
            // Unordered; returns an empty list on failure.
            data = this.dao.queryBuilder().where().eq("uid", connectwithid).and().eq("myuid", myUid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 取限定的数据量，从最近一次向前取
     *
     * @param connectwithid
     * @param pagecount
     */
    public List<ChatRecord> getRecentRecords(String connectwithid, long pagecount) {
        List<ChatRecord> data = new ArrayList<ChatRecord>();
        try {
            // limit combined with id descending returns the newest pagecount rows, newest first.
            data = this.dao.queryBuilder().limit(pagecount).orderBy("id", false).where().eq("uid", connectwithid).and().eq("myuid", myUid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 取this id前 X个纪录
     *
     * @param connectwithid
     * @param pagecount
     * @param thisid
     */
    public List<ChatRecord> getRecordsBefore(String connectwithid, long pagecount, int thisid) {
        List<ChatRecord> data = new ArrayList<ChatRecord>();
        try {
            // Pages backwards: with thisid 50 and pagecount 20, returns up to 20 rows with id
            // below 50, from 49 downward.
            data = this.dao.queryBuilder().limit(pagecount).orderBy("id", false).where().eq("uid", connectwithid).and().lt("id", thisid).and().eq("myuid", myUid).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 新消息保存
     *
     * @param entity
     */
    public void saveOrUpdate(ChatRecord entity) {
        // Stamped before the lookup so the stored row carries the current user whether it is
        // inserted or updated.
        entity.setMyuid(myUid);
        try {
            // Matching on message id and user makes a repeated save of the same message update one
            // row instead of adding another.
            List<ChatRecord> data = this.dao.queryBuilder().where().eq("messageID", entity.getMessageID()).and().eq("myuid", myUid).query();
            if (data.size() > 0) {
                // 已存在
                entity.setId(data.get(0).getId());
                updateRecord(entity);
            } else {
                // 插入新纪录
                insertRecord(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除此人的所有纪录
     *
     * @param connectwithid
     * @return
     */
    public boolean deleteByUid(String connectwithid) {
        // Deletes one row at a time; if a delete fails, rows already deleted stay gone and false
        // is returned. An empty list returns true.
        List<ChatRecord> records = getRecordsByUid(connectwithid);
        try {
            for (ChatRecord r : records) {
                this.dao.delete(r);
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除所有消息记录
     */
    public void deleteAll() {
        try {
            // Removes only the current user's rows; any Exception stops the loop and is logged.
            List<ChatRecord> allRecords = getAllRecords();
            if (allRecords != null && allRecords.size() > 0) {
                LogUtils.logDefault("删除中");
                for (ChatRecord record : allRecords) {
                    this.dao.delete(record);
                }
            }
        } catch (Exception e) {
            LogUtils.logDefault("删除错误" + e.getMessage());
            e.printStackTrace();
        }
    }
}
