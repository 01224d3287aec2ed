package com.fn.alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The open helper the app uses. Schema version 1 has no upgrade step yet.
 */
public class DbUpgradeHelper extends BaseOpenHelper {

    public DbUpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
