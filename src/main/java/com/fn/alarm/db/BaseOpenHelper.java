/*
 * Creates the alarm table when the database file is first created, at the schema version the DAO
 * master uses.
 */
package com.fn.alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

/**
 * Creates the schema's tables when the database file is new.
 */
public abstract class BaseOpenHelper extends DatabaseOpenHelper {

    public BaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        // Passing the master's version means a change to SCHEMA_VERSION also changes the version
        // the helper opens with.
        super(context, name, factory, AlarmDaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(Database db) {
        // false is safe here because onCreate runs only on a new database, where no table exists
        // yet.
        AlarmDaoMaster.createAllTables(db, false);
    }
}
