/*
 * Maps ContactProxy objects to the ten-column "contacts" table, with the phone number as the
 * String primary key. Each Properties entry carries an ordinal that fixes its column position:
 * bindValues binds at ordinal plus one, and readKey and both readEntity methods read at cursor
 * offset plus ordinal. createTable and dropTable are called from DaoMaster when the schema is
 * created or rebuilt. The Properties list, the CREATE TABLE column order, the bind indexes and the
 * read offsets must change together or values land in the wrong columns.
 */
package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.ContactProxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "contacts".
*/
public class ContactProxyDao extends AbstractDao<ContactProxy, String> {

    public static final String TABLENAME = "contacts";

    /**
     * Properties of entity ContactProxy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name; these
         * constants also serve as query conditions in ContactDao.
         */
        public final static Property Id = new Property(0, Long.class, "id", false, "id");
        public final static Property Uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property Blockid = new Property(2, String.class, "blockid", false, "blockid");
        public final static Property Blocked = new Property(3, String.class, "blocked", false, "blocked");
        public final static Property Registered = new Property(4, String.class, "registered", false, "registered");
        public final static Property Name = new Property(5, String.class, "name", false, "name");
        /**
         * The only property flagged as primary key, matching the phonenum column in createTable
         * and the key returned by getKey.
         */
        public final static Property Phonenum = new Property(6, String.class, "phonenum", true, "phonenum");
        public final static Property SortLetters = new Property(7, String.class, "sortLetters", false, "sortLetters");
        public final static Property Sort_key = new Property(8, String.class, "sort_key", false, "sort_key");
        public final static Property Shortpinyin = new Property(9, String.class, "shortpinyin", false, "shortpinyin");
    }


    public ContactProxyDao(DaoConfig config) {
        super(config);
    }
    
    public ContactProxyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is a plain INTEGER column, not a key, so SQLite never fills it in; phonenum carries
        // PRIMARY KEY NOT NULL and decides which row an insert-or-replace overwrites.
        db.execSQL("CREATE TABLE " + constraint + "'contacts' (" + //
                "'id' INTEGER," + // 0: id
                "'uid' TEXT," + // 1: uid
                "'blockid' TEXT," + // 2: blockid
                "'blocked' TEXT," + // 3: blocked
                "'registered' TEXT," + // 4: registered
                "'name' TEXT," + // 5: name
                "'phonenum' TEXT PRIMARY KEY NOT NULL ," + // 6: phonenum
                "'sortLetters' TEXT," + // 7: sortLetters
                "'sort_key' TEXT," + // 8: sort_key
                "'shortpinyin' TEXT);"); // 9: shortpinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'contacts'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ContactProxy entity) {
        // Null fields are skipped rather than bound, so clearing first keeps a reused statement
        // from carrying values over from the previous entity; an unbound parameter is written as
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each bind index is the property ordinal plus one,
            // e.g. id ordinal 0 binds at 1 and phonenum ordinal 6 at 7.
            stmt.bindLong(1, id);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String blockid = entity.getBlockid();
        if (blockid != null) {
            stmt.bindString(3, blockid);
        }
 
        String blocked = entity.getBlocked();
        if (blocked != null) {
            stmt.bindString(4, blocked);
        }
 
        String registered = entity.getRegistered();
        if (registered != null) {
            stmt.bindString(5, registered);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
 
        String phonenum = entity.getPhonenum();
        // A null phone number leaves this parameter NULL, which the NOT NULL constraint on the key
        // column rejects.
        if (phonenum != null) {
            stmt.bindString(7, phonenum);
        }
 
        String sortLetters = entity.getSortLetters();
        if (sortLetters != null) {
            stmt.bindString(8, sortLetters);
        }
 
        String sort_key = entity.getSort_key();
        if (sort_key != null) {
            stmt.bindString(9, sort_key);
        }
 
        String shortpinyin = entity.getShortpinyin();
        if (shortpinyin != null) {
            stmt.bindString(10, shortpinyin);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 6, the phonenum ordinal; offset allows these columns
        // to follow other tables' columns in a joined cursor.
        return cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
    }    

    /** @inheritdoc */
    @Override
    public ContactProxy readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps SQL NULL as Java null instead of the default number or string a
        // getter would return; argument order must match the entity constructor.
        ContactProxy entity = new ContactProxy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // blockid
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // blocked
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // registered
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // phonenum
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sortLetters
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sort_key
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // shortpinyin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ContactProxy entity, int offset) {
        // Fills an existing entity in place, used when an already-loaded object is refreshed from
        // the database.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBlockid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBlocked(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRegistered(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhonenum(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSortLetters(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSort_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShortpinyin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ContactProxy entity, long rowId) {
        // The key is the phone number already set on the entity, so the SQLite row id is ignored
        // and nothing is written back.
        return entity.getPhonenum();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ContactProxy entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getPhonenum();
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
