/*
 * Gives one SQLite database, through OrmLite, to five entity classes. getInstance lazily creates a
 * single helper. onCreate makes a table for each class in TABLES, and onUpgrade drops them all
 * before calling onCreate again.
 */
package com.weltatra.yizhiliao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.weltatra.yizhiliao.entity.ChatRecord;
import com.weltatra.yizhiliao.entity.ReportUserEntity;
import com.weltatra.yizhiliao.entity.SimpleBroadcaster;
import com.weltatra.yizhiliao.entity.VideoVirtualMessage;
import com.weltatra.yizhiliao.model.OrderRecordModel;

import java.sql.SQLException;

/**
 * The one local database, shared by the DAOs in cache. A new version drops every table and
 * creates it again, so local records do not survive an upgrade.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "data.db";
    /**
     * Raising this number runs onUpgrade on existing installs, which deletes their rows.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * A class added here gets its table on existing installs only after the version is raised.
     */
    private static final Class<?>[] TABLES = {ChatRecord.class, OrderRecordModel.class,
            ReportUserEntity.class, SimpleBroadcaster.class, VideoVirtualMessage.class};
    private static DatabaseHelper instance;

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Synchronized so that two threads cannot each build a helper. The application context keeps
     * the helper from holding an Activity.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.createTable(connectionSource, table);
            }
        } catch (SQLException e) {
            // SQLException is checked and cannot be declared by this override, so a failed create
            // stops the open with an unchecked exception.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                // The true flag ignores errors, for example a table that does not exist.
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
