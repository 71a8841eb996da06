/*
 * Persists OrderRecordModel rows through an ORMLite Dao and returns them as a list or as a map
 * keyed by oid. init(Context) must be called first to create the Dao, which every other method
 * uses directly. Nothing here is filtered by user, and SQL failures are printed and become null or
 * 0.
 */
package com.weltatra.yizhiliao.cache;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.weltatra.yizhiliao.database.DatabaseHelper;
import com.weltatra.yizhiliao.model.OrderRecordModel;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderRecordDao {
    public static OrderRecordDao instance = new OrderRecordDao();
    private DatabaseHelper dbHelper;
    private Dao<OrderRecordModel, Integer> dao;

    public OrderRecordDao() {

    }

    public static OrderRecordDao getInstance() {
        if (instance == null)
            instance = new OrderRecordDao();
        return instance;
    }

    public void init(Context paramContext) {
        if (this.dbHelper == null)
            this.dbHelper = DatabaseHelper.getInstance(paramContext);
        try {
            if (this.dao == null)
                this.dao = this.dbHelper.getDao(OrderRecordModel.class);
            return;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built from getAllOrders(); returns null rather than an empty map when there are no orders or
     * the query failed. If two rows share an oid, the later one in the list replaces the earlier.
     */
    public Map<Long, OrderRecordModel> getOrderMap() {
        List<OrderRecordModel> list = getAllOrders();
        if (list == null || list.size() <= 0) {
            return null;
        } else {
            Map<Long, OrderRecordModel> map = new HashMap<Long, OrderRecordModel>();
            for (OrderRecordModel model : list) {
                map.put(model.getOid(), model);
            }
            return map;
        }
    }

    /**
     * 保存
     *
     * @param model
     */
    public void saveOrder(OrderRecordModel model) {
        try {
            // Always calls create; no existence check is made here.
            this.dao.create(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    public int deleteOrder(OrderRecordModel model) {
        try {
            // Returns the Dao's deleted-row count, or 0 on failure.
            return this.dao.delete(model);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public List<OrderRecordModel> getAllOrders() {
        try {
            return this.dao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
