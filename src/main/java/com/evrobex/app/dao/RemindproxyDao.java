package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.Remindproxy;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "remind".
 * Rows are keyed by remindId.
*/
public class RemindproxyDao extends AbstractDao<Remindproxy, Long> {

    public static final String TABLENAME = "remind";

    /**
     * Properties of entity Remindproxy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Uid = new Property(0, Integer.class, "uid", false, "UID");
        public final static Property SenderUid = new Property(1, Integer.class, "senderUid", false, "SENDER_UID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property RemindId = new Property(3, Long.class, "remindId", true, "REMIND_ID");
        public final static Property RemindTime = new Property(4, Long.class, "remindTime", false, "REMIND_TIME");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(6, Integer.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Status = new Property(7, Integer.class, "status", false, "STATUS");
        public final static Property Type = new Property(8, Integer.class, "type", false, "TYPE");
        public final static Property HighLight = new Property(9, Integer.class, "highLight", false, "HIGH_LIGHT");
        public final static Property RemindMe = new Property(10, Integer.class, "remindMe", false, "REMIND_ME");
        public final static Property Duration = new Property(11, Integer.class, "duration", false, "DURATION");
        public final static Property CronExp = new Property(12, String.class, "cronExp", false, "CRON_EXP");
        public final static Property UsId = new Property(13, Long.class, "usId", false, "US_ID");
        public final static Property IconSmall = new Property(14, String.class, "iconSmall", false, "ICON_SMALL");
    }


    public RemindproxyDao(DaoConfig config) {
        super(config);
    }
    
    public RemindproxyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'remind' (" + //
                "'UID' INTEGER," + // 0: uid
                "'SENDER_UID' INTEGER," + // 1: senderUid
                "'NAME' TEXT," + // 2: name
                "'REMIND_ID' INTEGER PRIMARY KEY ," + // 3: remindId
                "'REMIND_TIME' INTEGER," + // 4: remindTime
                "'CONTENT' TEXT," + // 5: content
                "'CONTENT_TYPE' INTEGER," + // 6: contentType
                "'STATUS' INTEGER," + // 7: status
                "'TYPE' INTEGER," + // 8: type
                "'HIGH_LIGHT' INTEGER," + // 9: highLight
                "'REMIND_ME' INTEGER," + // 10: remindMe
                "'DURATION' INTEGER," + // 11: duration
                "'CRON_EXP' TEXT," + // 12: cronExp
                "'US_ID' INTEGER," + // 13: usId
                "'ICON_SMALL' TEXT);"); // 14: iconSmall
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'remind'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Remindproxy entity) {
        stmt.clearBindings();
 
        Integer uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(1, uid);
        }
 
        Integer senderUid = entity.getSenderUid();
        if (senderUid != null) {
            stmt.bindLong(2, senderUid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Long remindId = entity.getRemindId();
        if (remindId != null) {
            stmt.bindLong(4, remindId);
        }
 
        Long remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindLong(5, remindTime);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        Integer contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindLong(7, contentType);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(8, status);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(9, type);
        }
 
        Integer highLight = entity.getHighLight();
        if (highLight != null) {
            stmt.bindLong(10, highLight);
        }
 
        Integer remindMe = entity.getRemindMe();
        if (remindMe != null) {
            stmt.bindLong(11, remindMe);
        }
 
        Integer duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(12, duration);
        }
 
        String cronExp = entity.getCronExp();
        if (cronExp != null) {
            stmt.bindString(13, cronExp);
        }
 
        Long usId = entity.getUsId();
        if (usId != null) {
            stmt.bindLong(14, usId);
        }
 
        String iconSmall = entity.getIconSmall();
        if (iconSmall != null) {
            stmt.bindString(15, iconSmall);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
    }    

    /** @inheritdoc */
    @Override
    public Remindproxy readEntity(Cursor cursor, int offset) {
        Remindproxy entity = new Remindproxy( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // uid
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // senderUid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // remindId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // remindTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // contentType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // highLight
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // remindMe
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // duration
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cronExp
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // usId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // iconSmall
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Remindproxy entity, int offset) {
        entity.setUid(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setSenderUid(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemindId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setRemindTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setHighLight(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setRemindMe(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setCronExp(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setUsId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setIconSmall(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Remindproxy entity, long rowId) {
        entity.setRemindId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Remindproxy entity) {
        if(entity != null) {
            return entity.getRemindId();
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
