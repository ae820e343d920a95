package com.evrobex.app.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.evrobex.app.bean.RemindInfo_Detail;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "remind_detail".
 * Rows are keyed by remindId. externalUrl is not stored.
*/
public class RemindInfo_DetailDao extends AbstractDao<RemindInfo_Detail, Long> {

    public static final String TABLENAME = "remind_detail";

    /**
     * Properties of entity RemindInfo_Detail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property RemindId = new Property(0, Long.class, "remindId", true, "REMIND_ID");
        public final static Property Uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property RemindTime = new Property(3, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property RemindType = new Property(4, String.class, "remindType", false, "REMIND_TYPE");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property ContentType = new Property(6, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Status = new Property(7, String.class, "status", false, "STATUS");
        public final static Property EventReminders = new Property(8, String.class, "eventReminders", false, "EVENT_REMINDERS");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property UpdateTime = new Property(10, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property RemindMe = new Property(11, String.class, "remindMe", false, "REMIND_ME");
        public final static Property Duration = new Property(12, String.class, "duration", false, "DURATION");
        public final static Property TopicData = new Property(13, String.class, "topicData", false, "TOPIC_DATA");
        public final static Property CronExp = new Property(14, String.class, "cronExp", false, "CRON_EXP");
        public final static Property UsId = new Property(15, Long.class, "usId", false, "US_ID");
    }


    public RemindInfo_DetailDao(DaoConfig config) {
        super(config);
    }
    
    public RemindInfo_DetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'remind_detail' (" + //
                "'REMIND_ID' INTEGER PRIMARY KEY ," + // 0: remindId
                "'UID' TEXT," + // 1: uid
                "'USER_ID' TEXT," + // 2: userId
                "'REMIND_TIME' TEXT," + // 3: remindTime
                "'REMIND_TYPE' TEXT," + // 4: remindType
                "'CONTENT' TEXT," + // 5: content
                "'CONTENT_TYPE' TEXT," + // 6: contentType
                "'STATUS' TEXT," + // 7: status
                "'EVENT_REMINDERS' TEXT," + // 8: eventReminders
                "'NAME' TEXT," + // 9: name
                "'UPDATE_TIME' TEXT," + // 10: updateTime
                "'REMIND_ME' TEXT," + // 11: remindMe
                "'DURATION' TEXT," + // 12: duration
                "'TOPIC_DATA' TEXT," + // 13: topicData
                "'CRON_EXP' TEXT," + // 14: cronExp
                "'US_ID' INTEGER);"); // 15: usId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'remind_detail'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RemindInfo_Detail entity) {
        stmt.clearBindings();
 
        Long remindId = entity.getRemindId();
        if (remindId != null) {
            stmt.bindLong(1, remindId);
        }
 
        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(3, userId);
        }
 
        String remindTime = entity.getRemindTime();
        if (remindTime != null) {
            stmt.bindString(4, remindTime);
        }
 
        String remindType = entity.getRemindType();
        if (remindType != null) {
            stmt.bindString(5, remindType);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(7, contentType);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(8, status);
        }
 
        String eventReminders = entity.getEventReminders();
        if (eventReminders != null) {
            stmt.bindString(9, eventReminders);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(11, updateTime);
        }
 
        String remindMe = entity.getRemindMe();
        if (remindMe != null) {
            stmt.bindString(12, remindMe);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(13, duration);
        }
 
        String topicData = entity.getTopicData();
        if (topicData != null) {
            stmt.bindString(14, topicData);
        }
 
        String cronExp = entity.getCronExp();
        if (cronExp != null) {
            stmt.bindString(15, cronExp);
        }
 
        stmt.bindLong(16, entity.getUsId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemindInfo_Detail readEntity(Cursor cursor, int offset) {
        RemindInfo_Detail entity = new RemindInfo_Detail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // remindId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // remindTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // remindType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contentType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // status
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // eventReminders
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // updateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // remindMe
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // duration
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // topicData
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cronExp
            cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15) // usId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemindInfo_Detail entity, int offset) {
        entity.setRemindId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRemindTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRemindType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContentType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStatus(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEventReminders(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemindMe(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDuration(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTopicData(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCronExp(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUsId(cursor.isNull(offset + 15) ? 0 : cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(RemindInfo_Detail entity, long rowId) {
        entity.setRemindId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RemindInfo_Detail entity) {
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
