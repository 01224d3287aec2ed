/*
 * Maps Alarm objects to rows of the ALARM table for greenDAO. A field's Property ordinal, its
 * position in the bindValues array and its cursor offset in readEntity must all be the same
 * number. Adding or reordering a field means changing Properties, createTable, bindValues and
 * readEntity together. Writes go entity to getters to bound parameters. Reads go cursor to
 * setters. After an insert, the new row id is written back into the entity.
 */
package com.fn.alarm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for the ALARM table. Column i is the Property of ordinal i, in the order bindValues and
 * readEntity use.
 */
public class AlarmDao extends AbstractDao<Alarm, Long> {

    public static final String TABLENAME = "ALARM";

    /**
     * The first Property argument is the column ordinal. Id maps to the "_id" column, the only
     * primary key.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Hour = new Property(1, Integer.class, "hour", false, "HOUR");
        public final static Property Minutes = new Property(2, Integer.class, "minutes", false, "MINUTES");
        public final static Property Repeat = new Property(3, String.class, "repeat", false, "REPEAT");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
        public final static Property NextMillis = new Property(5, String.class, "nextMillis", false, "NEXT_MILLIS");
        public final static Property Obligate = new Property(6, String.class, "obligate", false, "OBLIGATE");
        public final static Property Bell = new Property(7, Integer.class, "bell", false, "BELL");
        public final static Property VibrateModel = new Property(8, Integer.class, "vibrateModel", false, "VIBRATE_MODEL");
        public final static Property Volume = new Property(9, Integer.class, "volume", false, "VOLUME");
        public final static Property Enabled = new Property(10, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Date = new Property(11, Date.class, "date", false, "DATE");
        public final static Property TimeInMillis = new Property(12, Long.class, "timeInMillis", false, "TIME_IN_MILLIS");
        public final static Property RandomNumber = new Property(13, Integer.class, "randomNumber", false, "RANDOM_NUMBER");
        public final static Property SortKey = new Property(14, Long.class, "sortKey", false, "SORT_KEY");
    }

    public AlarmDao(DaoConfig config, AlarmDaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS "ALARM", so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ALARM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"HOUR\" INTEGER,\"MINUTES\" INTEGER,\"REPEAT\" TEXT,\"LABEL\" TEXT," +
                "\"NEXT_MILLIS\" TEXT,\"OBLIGATE\" TEXT,\"BELL\" INTEGER,\"VIBRATE_MODEL\" INTEGER," +
                "\"VOLUME\" INTEGER,\"ENABLED\" INTEGER,\"DATE\" INTEGER,\"TIME_IN_MILLIS\" INTEGER," +
                "\"RANDOM_NUMBER\" INTEGER,\"SORT_KEY\" INTEGER);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alarm entity) {
        // greenDAO binds columns from 1; a null field leaves its column NULL.
        stmt.clearBindings();
        // The order here must match the Properties ordinals: index 0 is id and index 14 is
        // sortKey, bound as parameters 1 to 15.
        Object[] values = {entity.getId(), entity.getHour(), entity.getMinutes(), entity.getRepeat(),
                entity.getLabel(), entity.getNextMillis(), entity.getObligate(), entity.getBell(),
                entity.getVibrateModel(), entity.getVolume(), entity.getEnabled(), entity.getDate(),
                entity.getTimeInMillis(), entity.getRandomNumber(), entity.getSortKey()};
        for (int i = 0; i < values.length; i++) {
            Object value = values[i];
            // The type test picks the binding. A null value fails every instanceof test, so
            // nothing is bound for it.
            if (value instanceof String) {
                stmt.bindString(i + 1, (String) value);
            } else if (value instanceof Number) {
                // Covers both the Integer and Long fields. Boolean and Date are not Numbers, so
                // they fall through to the later branches.
                stmt.bindLong(i + 1, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                // true becomes 1 and false becomes 0, matching the nonzero test in readEntity.
                stmt.bindLong(i + 1, (Boolean) value ? 1L : 0L);
            } else if (value instanceof Date) {
                // Epoch milliseconds, turned back into a Date by readEntity.
                stmt.bindLong(i + 1, ((Date) value).getTime());
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alarm entity) {
        // Wraps the raw statement so both overloads share the single binding routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at the row's offset.
        return readLong(cursor, offset);
    }

    @Override
    public Alarm readEntity(Cursor cursor, int offset) {
        Alarm entity = new Alarm();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alarm entity, int offset) {
        // Each column is read at offset plus its ordinal, so a cursor whose row starts with other
        // columns can still be read.
        entity.setId(readLong(cursor, offset));
        entity.setHour(readInt(cursor, offset + 1));
        entity.setMinutes(readInt(cursor, offset + 2));
        entity.setRepeat(readString(cursor, offset + 3));
        entity.setLabel(readString(cursor, offset + 4));
        entity.setNextMillis(readString(cursor, offset + 5));
        entity.setObligate(readString(cursor, offset + 6));
        entity.setBell(readInt(cursor, offset + 7));
        entity.setVibrateModel(readInt(cursor, offset + 8));
        entity.setVolume(readInt(cursor, offset + 9));
        // The isNull check keeps NULL as null; without it getShort would return 0, which would
        // read as false.
        entity.setEnabled(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setDate(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setTimeInMillis(readLong(cursor, offset + 12));
        entity.setRandomNumber(readInt(cursor, offset + 13));
        entity.setSortKey(readLong(cursor, offset + 14));
    }

    /**
     * Each helper returns null for a NULL column instead of the cursor's 0 or default value.
     */
    private static String readString(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private static Integer readInt(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getInt(index);
    }

    private static Long readLong(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getLong(index);
    }

    @Override
    protected final Long updateKeyAfterInsert(Alarm entity, long rowId) {
        // The id is written back so that later updates and deletes of the same object find its
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Alarm entity) {
        // A null entity yields a null key rather than throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Alarm entity) {
        // An alarm without an id has not yet been given a row id by an insert through this DAO.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
