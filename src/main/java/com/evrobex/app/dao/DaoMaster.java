/*
 * Defines schema version 8 and ties together the seven DAOs of the database: createAllTables and
 * dropAllTables call each DAO's table method in turn. OpenHelper creates every table when the
 * database file is first created, and DevOpenHelper handles any version change by dropping all
 * tables and creating them again, losing the stored rows. The DaoMaster constructor registers each
 * DAO class so that newSession can build a DaoSession from the resulting configuration map.
 */
package com.evrobex.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 8): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file; raising
     * it makes the next open call onUpgrade.
     */
    public static final int SCHEMA_VERSION = 8;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        RemindproxyDao.createTable(db, ifNotExists);
        AlarmproxyDao.createTable(db, ifNotExists);
        RemindInfo_DetailDao.createTable(db, ifNotExists);
        ContactProxyDao.createTable(db, ifNotExists);
        RecentContactProxyDao.createTable(db, ifNotExists);
        UserSmartReminderviewInfoDao.createTable(db, ifNotExists);
        LocalRingDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        RemindproxyDao.dropTable(db, ifExists);
        AlarmproxyDao.dropTable(db, ifExists);
        RemindInfo_DetailDao.dropTable(db, ifExists);
        ContactProxyDao.dropTable(db, ifExists);
        RecentContactProxyDao.dropTable(db, ifExists);
        UserSmartReminderviewInfoDao.dropTable(db, ifExists);
        LocalRingDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false because onCreate runs only for a new database with no tables; an existing
            // table would make the CREATE fail loudly.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS tolerates tables that are missing, then onCreate rebuilds
            // them empty, e.g. an upgrade from 7 to 8 loses all contacts, rings and reminders.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for that class in daoConfigMap, which DaoSession
        // reads by class; a DAO not registered here gets no config there.
        registerDaoClass(RemindproxyDao.class);
        registerDaoClass(AlarmproxyDao.class);
        registerDaoClass(RemindInfo_DetailDao.class);
        registerDaoClass(ContactProxyDao.class);
        registerDaoClass(RecentContactProxyDao.class);
        registerDaoClass(UserSmartReminderviewInfoDao.class);
        registerDaoClass(LocalRingDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The default Session scope caches loaded entities per session, so loading the same key
        // twice returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
