/*
 * Opens the alarm schema on one database. Its constructor registers AlarmDao's configuration. Each
 * newSession call then builds a session from that configuration.
 */
package com.fn.alarm.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the alarm schema: knows its DAO classes and opens sessions on one database.
 */
public class AlarmDaoMaster extends AbstractDaoMaster {
    /**
     * Used both here and by BaseOpenHelper, so the two must agree on the schema version.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AlarmDao.createTable(db, ifNotExists);
    }

    public AlarmDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public AlarmDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Adds AlarmDao's configuration to daoConfigMap, which every session created here copies.
        registerDaoClass(AlarmDao.class);
    }

    @Override
    public AlarmDaoSession newSession() {
        // Without an argument, the session uses session-wide identity scope.
        return new AlarmDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AlarmDaoSession newSession(IdentityScopeType type) {
        return new AlarmDaoSession(db, type, daoConfigMap);
    }
}
