package com.evrobex.app.dao;

import android.content.Context;

import de.greenrobot.dao.AbstractDao;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库入口：ReleaseOpenHelper 打开（并升级）数据库，所有 DAO 共用一个 DaoSession。
 */
public class DaoManager {

	private static final String DB_NAME = "remind.db";

	private static DaoManager sInstance;

	private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<Class<?>, AbstractDao<?, ?>>();

	private DaoManager(Context context) {
		DaoMaster master = new DaoMaster(new ReleaseOpenHelper(context, DB_NAME, null).getWritableDatabase());
		DaoSession session = master.newSession();
		daos.put(RemindproxyDao.class, session.getRemindproxyDao());
		daos.put(AlarmproxyDao.class, session.getAlarmproxyDao());
		daos.put(RemindInfo_DetailDao.class, session.getRemindInfo_DetailDao());
		daos.put(ContactProxyDao.class, session.getContactProxyDao());
		daos.put(RecentContactProxyDao.class, session.getRecentContactProxyDao());
		daos.put(UserSmartReminderviewInfoDao.class, session.getUserSmartReminderviewInfoDao());
		daos.put(LocalRingDao.class, session.getLocalRingDao());
	}

	public static synchronized DaoManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new DaoManager(context.getApplicationContext());
		}
		return sInstance;
	}

	@SuppressWarnings("unchecked")
	public <T extends AbstractDao<?, ?>> T getDao(Class<T> daoClass) {
		return (T) daos.get(daoClass);
	}
}
