/*
 * Maps LocalRing objects to the three-column "localring" table, keyed by a Long uid. Properties
 * ordinals fix each column position, which bindValues uses as the 1-based parameter index minus
 * one and readKey and both readEntity methods use as cursor offsets. The uid column is an INTEGER
 * PRIMARY KEY, so SQLite assigns it when it is inserted as null, and updateKeyAfterInsert copies
 * that number back onto the entity. createTable and dropTable are called from DaoMaster.
 */
package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.LocalRing;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "localring".
*/
public class LocalRingDao extends AbstractDao<LocalRing, Long> {

    public static final String TABLENAME = "localring";

    /**
     * Properties of entity LocalRing.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Column names here are upper case, unlike the lower-case names of the contacts table, so
         * raw SQL must use them as written.
         */
        public final static Property Uid = new Property(0, Long.class, "uid", true, "UID");
        public final static Property Ringurl = new Property(1, String.class, "ringurl", false, "RINGURL");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
    }


    public LocalRingDao(DaoConfig config) {
        super(config);
    }
    
    public LocalRingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite an INTEGER PRIMARY KEY column is the row id itself, so a row inserted without
        // a uid receives the next free row id.
        db.execSQL("CREATE TABLE " + constraint + "'localring' (" + //
                "'UID' INTEGER PRIMARY KEY ," + // 0: uid
                "'RINGURL' TEXT," + // 1: ringurl
                "'TITLE' TEXT);"); // 2: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'localring'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, LocalRing entity) {
        // Null fields are skipped rather than bound, so clearing stops values from the previous
        // entity staying bound on a reused statement.
        stmt.clearBindings();
 
        Long uid = entity.getUid();
        if (uid != null) {
            // Leaving uid unbound inserts NULL, which lets SQLite pick the row id.
            stmt.bindLong(1, uid);
        }
 
        String ringurl = entity.getRingurl();
        if (ringurl != null) {
            stmt.bindString(2, ringurl);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0, so it is read from column offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public LocalRing readEntity(Cursor cursor, int offset) {
        // isNull checks keep SQL NULL as Java null; argument order must match the LocalRing
        // constructor.
        LocalRing entity = new LocalRing( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // ringurl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // title
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LocalRing entity, int offset) {
        // Fills an existing entity in place, used when an already-loaded object is refreshed.
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRingurl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(LocalRing entity, long rowId) {
        // Writes the assigned row id into the entity, e.g. inserting a ring with no uid that
        // SQLite stores as row 5 leaves getUid() returning 5.
        entity.setUid(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(LocalRing entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getUid();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Allows stored entities to be updated by their key.
        return true;
    }
    
}
