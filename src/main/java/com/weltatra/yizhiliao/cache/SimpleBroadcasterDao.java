/*
 * Caches SimpleBroadcaster entries locally through an ORMLite Dao, matched by uid. A save looks up
 * an existing row by uid, then either copies its id and updates it or inserts a new row, for one
 * entry or a whole list. init(Context) must be called before any other method; failures are
 * printed, and failed lookups return null.
 */
package com.weltatra.yizhiliao.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.weltatra.yizhiliao.database.DatabaseHelper;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;

import java.sql.SQLException;
import java.util.List;

public class SimpleBroadcasterDao {
    public static SimpleBroadcasterDao instance = new SimpleBroadcasterDao();
    private DatabaseHelper dbHelper;
    private Dao<SimpleBroadcaster, Integer> dao;

    public static SimpleBroadcasterDao getInstance() {
        if (instance == null)
            instance = new SimpleBroadcasterDao();
        return instance;
    }

    public void init(Context paramContext) {
        if (dbHelper == null) {
            this.dbHelper = DatabaseHelper.getInstance(paramContext);
        }
        try {
            if (dao == null) {
                this.dao = dbHelper.getDao(SimpleBroadcaster.class);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void insertBroadcaster(SimpleBroadcaster entity) {
        try {
            this.dao.create(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得所有
     *
     * @return
     */
    public List<SimpleBroadcaster> getAllBroadcasters() {
        try {
            // Returns null, not an empty list, when the query fails.
            return dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void updateBroadcaster(SimpleBroadcaster entity) {
        try {
            this.dao.update(entity);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询记录
     *
     * @param uid
     * @return
     */
    public SimpleBroadcaster findByUid(String uid) {
        try {
            // Returns the first row for the uid, or null when there is none or the query fails.
            List<SimpleBroadcaster> data = this.dao.queryForEq("uid", uid);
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
     * @param entity
     */
    public void saveOrUpdate(SimpleBroadcaster entity) {
        String uid = entity.getUid();
        try {
            // Copying the found id onto the entity makes update replace that row; a uid with no
            // row is inserted instead.
            List<SimpleBroadcaster> data = this.dao.queryForEq("uid", uid);
            if (data.size() > 0) {
                // 更新
                entity.setId(data.get(0).getId());
                updateBroadcaster(entity);
            } else {
                insertBroadcaster(entity);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存
     *
     * @param entity
     */
    public void saveOrUpdateAll(List<SimpleBroadcaster> entity) {
        // Each entry is saved on its own, so a failed lookup skips only that entry and the loop
        // continues. An empty list does nothing, and a null list throws NullPointerException.
        if (entity.size() > 0) {
            for (SimpleBroadcaster broadcaster : entity) {
                String uid = broadcaster.getUid();
                try {
                    List<SimpleBroadcaster> data = this.dao.queryForEq("uid", uid);
                    if (data.size() > 0) {
                        // 更新
                        broadcaster.setId(data.get(0).getId());
                        updateBroadcaster(broadcaster);
                    } else {
                        insertBroadcaster(broadcaster);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void deleteAll() {
        try {
            List<SimpleBroadcaster> allBroadcasters = getAllBroadcasters();
            if (allBroadcasters != null && allBroadcasters.size() > 0) {
                // Deletes all the loaded rows in one Dao call rather than one by one; does nothing
                // when there are none.
                dao.delete(allBroadcasters);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
