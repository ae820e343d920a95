package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.UserSmartReminderviewInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "user_smart_reminder".
 * Rows are keyed by usId.
*/
public class UserSmartReminderviewInfoDao extends AbstractDao<UserSmartReminderviewInfo, Long> {

    public static final String TABLENAME = "user_smart_reminder";

    /**
     * Properties of entity UserSmartReminderviewInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Uid = new Property(0, String.class, "uid", false, "UID");
        public final static Property UsId = new Property(1, Long.class, "usId", true, "US_ID");
        public final static Property UserId = new Property(2, Integer.class, "userId", false, "USER_ID");
        public final static Property SId = new Property(3, Integer.class, "sId", false, "S_ID");
        public final static Property Status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property Receivers = new Property(5, String.class, "receivers", false, "RECEIVERS");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Desc = new Property(7, String.class, "desc", false, "DESC");
        public final static Property Input = new Property(8, String.class, "input", false, "INPUT");
        public final static Property CronExp = new Property(9, String.class, "cronExp", false, "CRON_EXP");
        public final static Property RemindMe = new Property(10, String.class, "remindMe", false, "REMIND_ME");
        public final static Property Type = new Property(11, Integer.class, "type", false, "TYPE");
        public final static Property Is_Notify_Server = new Property(12, Boolean.class, "is_Notify_Server", false, "IS_NOTIFY_SERVER");
    }


    public UserSmartReminderviewInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserSmartReminderviewInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'user_smart_reminder' (" + //
                "'UID' TEXT," + // 0: uid
                "'US_ID' INTEGER PRIMARY KEY ," + // 1: usId
                "'USER_ID' INTEGER," + // 2: userId
                "'S_ID' INTEGER," + // 3: sId
                "'STATUS' INTEGER," + // 4: status
                "'RECEIVERS' TEXT," + // 5: receivers
                "'TITLE' TEXT," + // 6: title
                "'DESC' TEXT," + // 7: desc
                "'INPUT' TEXT," + // 8: input
                "'CRON_EXP' TEXT," + // 9: cronExp
                "'REMIND_ME' TEXT," + // 10: remindMe
                "'TYPE' INTEGER," + // 11: type
                "'IS_NOTIFY_SERVER' INTEGER);"); // 12: is_Notify_Server
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'user_smart_reminder'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserSmartReminderviewInfo entity) {
        stmt.clearBindings();
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(1, uid);
        }
 
        Long usId = entity.getUsId();
        if (usId != null) {
            stmt.bindLong(2, usId);
        }
 
        Integer userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(3, userId);
        }
 
        Integer sId = entity.getSId();
        if (sId != null) {
            stmt.bindLong(4, sId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(5, status);
        }
 
        String receivers = entity.getReceivers();
        if (receivers != null) {
            stmt.bindString(6, receivers);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(8, desc);
        }
 
        String input = entity.getInput();
        if (input != null) {
            stmt.bindString(9, input);
        }
 
        String cronExp = entity.getCronExp();
        if (cronExp != null) {
            stmt.bindString(10, cronExp);
        }
 
        String remindMe = entity.getRemindMe();
        if (remindMe != null) {
            stmt.bindString(11, remindMe);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(12, type);
        }
 
        Boolean is_Notify_Server = entity.getIs_Notify_Server();
        if (is_Notify_Server != null) {
            stmt.bindLong(13, is_Notify_Server ? 1l: 0l);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public UserSmartReminderviewInfo readEntity(Cursor cursor, int offset) {
        UserSmartReminderviewInfo entity = new UserSmartReminderviewInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // usId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sId
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // receivers
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // desc
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // input
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // cronExp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // remindMe
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // type
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // is_Notify_Server
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserSmartReminderviewInfo entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUsId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setSId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setReceivers(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInput(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCronExp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRemindMe(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIs_Notify_Server(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(UserSmartReminderviewInfo entity, long rowId) {
        entity.setUsId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserSmartReminderviewInfo entity) {
        if(entity != null) {
            return entity.getUsId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
