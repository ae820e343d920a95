/*
 * Maps RecentContactProxy entities onto the recent_contacts SQLite table for greenDAO: createTable
 * and dropTable manage the schema, bindValues copies an entity's fields into an insert or update
 * statement, and readKey and readEntity rebuild entities from cursor rows. All of them depend on
 * one six-column order, where Properties ordinal n is cursor column offset+n and statement bind
 * index n+1. A column that is added or moved must change in every place at once. After an insert,
 * updateKeyAfterInsert copies the new SQLite row id back onto the entity.
 */
package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.RecentContactProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RecentContactProxyDao extends AbstractDao<RecentContactProxy, Long> {

    public static final String TABLENAME = "recent_contacts";

    /**
     * Properties of entity RecentContactProxy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, property name, primary-key flag and column
         * name; only Id is marked as the key, and ordinals 0 to 5 must match the CREATE TABLE
         * column order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property RecentList = new Property(2, String.class, "recentList", false, "recentlist");
        public final static Property Time = new Property(3, Long.class, "time", false, "time");
        public final static Property Registered = new Property(4, Integer.class, "registered", false, "registered");
        public final static Property Title = new Property(5, String.class, "title", false, "title");
    };


    public RecentContactProxyDao(DaoConfig config) {
        super(config);
    }
    
    public RecentContactProxyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'recent_contacts' (" + //
                "'id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'uid' TEXT," + // 1: uid
                "'recentlist' TEXT," + // 2: recentList
                "'time' INTEGER," + // 3: time
                "'registered' INTEGER," + // 4: registered
                "'title' TEXT);"); // 5: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        	String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'recent_contacts'";
        db.execSQL(sql);
        
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecentContactProxy entity) {
        // The statement is reused and null fields below are skipped, so without this reset a
        // skipped parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
        	// A null id leaves parameter 1 unbound, i.e. NULL, so the AUTOINCREMENT key assigns
        	// the next row id on insert.
        	stmt.bindLong(1, id);        
        }
 
        String uid = entity.getUid();
        if (uid != null) {
        	stmt.bindString(2, uid);
        }
 
        String recentList = entity.getRecentList();
        if (recentList != null) {
        	stmt.bindString(3, recentList);
        }
 
        Long time = entity.getTime();
        if (time != null) {
        	// Bind indexes are ordinal plus one: time has ordinal 3, so it binds at index 4 and is
        	// read back from offset + 3.
        	stmt.bindLong(4, time);
        }
 
        Integer registered = entity.getRegistered();
        if (registered != null) {
        	stmt.bindLong(5, registered);
        }
 
        String title = entity.getTitle();
        if (title != null) {
        	stmt.bindString(6, title);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RecentContactProxy readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so that a NULL time or registered comes back as null
        // rather than as a number such as 0.
        RecentContactProxy entity = new RecentContactProxy( //
        
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3),
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4),
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5)
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RecentContactProxy entity, int offset) {
        // Fills an existing entity in place with the same column mapping as the constructor path
        // above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRecentList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRegistered(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RecentContactProxy entity, long rowId) {
        // Storing the assigned row id on the entity lets later update or delete calls on the same
        // object target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RecentContactProxy entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets greenDAO call updateKeyAfterInsert, so inserted entities receive
        // their new id.
        return true;
    }
    
}
