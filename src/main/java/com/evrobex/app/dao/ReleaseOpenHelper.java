/*
 * Opens the app database through greenDAO's DaoMaster.OpenHelper. On a fresh database onCreate
 * creates every table, and on a version bump updateTables creates missing tables and adds columns
 * to bring an older schema up to date. The switch picks one block per starting version, and each
 * block carries the whole set of changes that version lacks. Only the pairs 1 and 2, and 4 and 5,
 * share a block.
 */
package com.evrobex.app.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.evrobex.app.util.Logger;

/**
 * OpenHelper that creates all tables on first run and migrates
 * older schema versions on upgrade.
 */
public class ReleaseOpenHelper extends DaoMaster.OpenHelper {
	
	private static final String TAG = "ReleaseOpenHelper";
    
    private void dropTables(SQLiteDatabase db, boolean ifExists) {
    	
    }

    public ReleaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        updateTables(db, oldVersion, newVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	Logger.log(TAG, "onCreate hhhhh");
        // SQLiteOpenHelper calls onCreate only for a new database file, so the tables are created
        // without IF NOT EXISTS.
        DaoMaster.createAllTables(db, false);
    }

    private void updateTables(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Logger.log(TAG, "updateTables hhhhh");
    	Logger.logFormatted(TAG," 版本升级：oldversion："+oldVersion+" newverison:"+newVersion );
    	// A downgrade or an unchanged version makes no schema change.
    	if(newVersion>oldVersion){
    		switch (oldVersion) {
			case 1:
			case 2:
				
	    		RemindInfo_DetailDao.createTable(db, true);
	    		UserSmartReminderviewInfoDao.createTable(db, true);
	    		// SQLite rejects adding a column that already exists, so these ALTER statements
	    		// rely on oldVersion matching the real schema; the createTable calls pass true and
	    		// tolerate repeats.
	    		db.execSQL("ALTER TABLE 'remind' ADD 'CRON_EXP' TEXT");
	    		db.execSQL("ALTER TABLE 'remind' ADD 'US_ID' INTEGER");
	    		db.execSQL("ALTER TABLE 'remind' ADD 'ICON_SMALL' TEXT");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'lastalarmtime' INTEGER");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'cronExp' TEXT");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'nextalarmtime' INTEGER");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'shaohouarmtime' INTEGER");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'shaohouarmtime_alarmed' TEXT");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'ismissed' TEXT");
	    		LocalRingDao.createTable(db, true);//创建本地铃声表
				break;
			case 3:
	    		// Example: a database at version 3 runs only this case, which adds US_ID,
	    		// ICON_SMALL and the newer remindalarm columns, and skips CRON_EXP, lastalarmtime
	    		// and cronExp, which only cases 1 and 2 add.
	    		UserSmartReminderviewInfoDao.createTable(db, true);
	    		db.execSQL("ALTER TABLE 'remind' ADD 'US_ID' INTEGER");
	    		db.execSQL("ALTER TABLE 'remind' ADD 'ICON_SMALL' TEXT");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'nextalarmtime' INTEGER");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'shaohouarmtime' INTEGER");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'shaohouarmtime_alarmed' TEXT");
	    		db.execSQL("ALTER TABLE 'remindalarm' ADD 'ismissed' TEXT");
	    		
	    		LocalRingDao.createTable(db, true);//创建本地铃声表
	    		break;
	    		
			case 4:
			case 5:
				db.execSQL("ALTER TABLE 'remindalarm' ADD 'nextalarmtime' INTEGER");
				db.execSQL("ALTER TABLE 'remindalarm' ADD 'shaohouarmtime' INTEGER");
				db.execSQL("ALTER TABLE 'remindalarm' ADD 'shaohouarmtime_alarmed' TEXT");
				db.execSQL("ALTER TABLE 'remindalarm' ADD 'ismissed' TEXT");
				LocalRingDao.createTable(db, true);//创建本地铃声表
				break;
				
			case 6:
				db.execSQL("ALTER TABLE 'remindalarm' ADD 'ismissed' TEXT");
				LocalRingDao.createTable(db, true);
				break;
				
			case 7:
				// Version 7 needs only the ring table; falling into default just ends the switch,
				// and versions outside 1 to 7 get no change.
				LocalRingDao.createTable(db, true);
				
			default:
				break;
			}
    	}
    	
    	
    	
    }
}
