package com.easemob.easeui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.model.CustomGroup;
import com.easemob.easeui.model.GroupAnnounce;
import com.easemob.easeui.model.GroupNick;
import com.easemob.easeui.model.SensertiveWord;
import com.easemob.easeui.model.Users;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/** The chat's own tables on the device (ORMLite), one helper for the whole app. */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "easeui.db";
    private static final int DB_VERSION = 1;
    private static final Class<?>[] TABLES = {Users.class, CustomGroup.class, GroupNick.class, GroupAnnounce.class, SensertiveWord.class};
    private static DBHelper instance;

    private DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DBHelper getHelper(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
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
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            for (Class<?> table : TABLES) {
                TableUtils.dropTable(connectionSource, table, true);
            }
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
        onCreate(database, connectionSource);
    }
}
