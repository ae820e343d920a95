/*
 * Maps Alarmproxy objects to rows of the SQLite table remindalarm for greenDAO, with remindId as
 * the Long primary key. The Properties ordinals, the column order in createTable, the bind
 * positions in bindValues and the cursor offsets in both readEntity methods all follow the same
 * twelve-column order, so adding or moving a column means changing all four together. The greenDAO
 * base class calls bindValues when writing, readEntity and readKey when loading, and
 * updateKeyAfterInsert after an insert. AlarmDao builds its queries from Properties.
 */
package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.Alarmproxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "remindalarm".
 */
public class AlarmproxyDao extends AbstractDao<Alarmproxy, Long> {

    /**
     * createTable and dropTable spell the table name out as a literal instead of using this
     * constant, so a rename must change all three places.
     */
    public static final String TABLENAME = "remindalarm";

    /**
     * Properties of entity Alarmproxy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Property arguments are ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column's index in cursor reads.
         */
        public final static Property Uid = new Property(0, String.class, "uid", false, "uid");
        public final static Property Time = new Property(1, String.class, "time", false, "time");
        /**
         * This is the only property flagged as the primary key, matching the Long key type of this
         * DAO.
         */
        public final static Property RemindId = new Property(2, Long.class, "remindId", true, "remindId");
        public final static Property Alarm_shaohou = new Property(3, String.class, "alarm_shaohou", false, "alarm_shaohou");
        public final static Property Alarm_count = new Property(4, String.class, "alarm_count", false, "alarm_count");
        public final static Property Alarmed = new Property(5, String.class, "alarmed", false, "alarmed");
        public final static Property CronExp = new Property(6, String.class, "cronExp", false, "cronExp");
        public final static Property Lastalarmtime = new Property(7, Long.class, "lastalarmtime", false, "lastalarmtime");
        public final static Property Nextalarmtime = new Property(8, Long.class, "nextalarmtime", false, "nextalarmtime");
        public final static Property Shaohouarmtime = new Property(9, Long.class, "shaohouarmtime", false, "shaohouarmtime");
        public final static Property Shaohouarmtime_alarmed = new Property(10, String.class, "shaohouarmtime_alarmed", false, "shaohouarmtime_alarmed");
        public final static Property Ismissed = new Property(11, String.class, "ismissed", false, "ismissed");
    };


    public AlarmproxyDao(DaoConfig config) {
        super(config);
    }
    
    public AlarmproxyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, calling this on a database that already has the table succeeds
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'remindalarm' (" + //
                "'uid' TEXT," + // 0: uid
                "'time' TEXT," + // 1: time
                "'remindId' INTEGER PRIMARY KEY ," + // 2: remindId
                "'alarm_shaohou' TEXT," + // 3: alarm_shaohou
                "'alarm_count' TEXT," + // 4: alarm_count
                "'alarmed' TEXT," + // 5: alarmed
                "'cronExp' TEXT," + // 6: cronExp
                "'lastalarmtime' INTEGER," + // 7: lastalarmtime
                "'nextalarmtime' INTEGER," + // 8: nextalarmtime
                "'shaohouarmtime' INTEGER," + // 9: shaohouarmtime
                "'shaohouarmtime_alarmed' TEXT," + // 10: shaohouarmtime_alarmed
                "'ismissed' TEXT);"); // 11: ismissed
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, dropping a table that is absent does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'remindalarm'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Alarmproxy entity) {
        // Clearing first makes every position left unbound below go in as NULL, instead of
        // carrying over a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            // SQLite bind positions start at 1, so each position is the property ordinal plus one.
            stmt.bindString(1, uid);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }
 
        Long remindId = entity.getRemindId();
        if (remindId != null) {
            // A null remindId stays unbound and therefore NULL, which lets SQLite choose the row
            // id.
            stmt.bindLong(3, remindId);
        }
 
        String alarm_shaohou = entity.getAlarm_shaohou();
        if (alarm_shaohou != null) {
            stmt.bindString(4, alarm_shaohou);
        }
 
        String alarm_count = entity.getAlarm_count();
        if (alarm_count != null) {
            stmt.bindString(5, alarm_count);
        }
 
        String alarmed = entity.getAlarmed();
        if (alarmed != null) {
            stmt.bindString(6, alarmed);
        }
 
        String cronExp = entity.getCronExp();
        if (cronExp != null) {
            stmt.bindString(7, cronExp);
        }
 
        Long lastalarmtime = entity.getLastalarmtime();
        if (lastalarmtime != null) {
            stmt.bindLong(8, lastalarmtime);
        }
 
        Long nextalarmtime = entity.getNextalarmtime();
        if (nextalarmtime != null) {
            stmt.bindLong(9, nextalarmtime);
        }
 
        Long shaohouarmtime = entity.getShaohouarmtime();
        if (shaohouarmtime != null) {
            stmt.bindLong(10, shaohouarmtime);
        }
 
        String shaohouarmtime_alarmed = entity.getShaohouarmtime_alarmed();
        if (shaohouarmtime_alarmed != null) {
            stmt.bindString(11, shaohouarmtime_alarmed);
        }
 
        String ismissed = entity.getIsmissed();
        if (ismissed != null) {
            stmt.bindString(12, ismissed);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // remindId is the third column, so the key is read at offset plus 2.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public Alarmproxy readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the same code can read
        // rows whose columns do not start at index 0.
        Alarmproxy entity = new Alarmproxy( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // remindId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // alarm_shaohou
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // alarm_count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // alarmed
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cronExp
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastalarmtime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // nextalarmtime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // shaohouarmtime
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // shaohouarmtime_alarmed
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // ismissed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Alarmproxy entity, int offset) {
        // Fills an existing object in place, in the same column order as the constructor call
        // above.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemindId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setAlarm_shaohou(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlarm_count(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlarmed(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCronExp(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastalarmtime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setNextalarmtime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setShaohouarmtime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setShaohouarmtime_alarmed(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsmissed(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Alarmproxy entity, long rowId) {
        // remindId is the SQLite row id, so the id returned by the insert becomes the entity's
        // key.
        entity.setRemindId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Alarmproxy entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getRemindId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the greenDAO base class that Alarmproxy objects can have their
        // fields changed in place.
        return true;
    }
    
}
