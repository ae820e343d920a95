/*
 * Builds one session's set of seven DAOs from the configuration map that DaoMaster prepared. For
 * each DAO it copies the shared config, sets up an identity scope of the requested type,
 * constructs the DAO with that copy and this session, and registers it under its entity class.
 * Configs must exist before the DAOs that use them, which fixes the order in the constructor.
 * clear empties every identity scope, and the getters hand out the DAO instances built here.
 */
package com.evrobex.app.dao;

import android.database.sqlite.SQLiteDatabase;

import com.evrobex.app.bean.Alarmproxy;
import com.evrobex.app.bean.ContactProxy;
import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.bean.RecentContactProxy;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.bean.Remindproxy;
import com.evrobex.app.bean.UserSmartReminderviewInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each holds this session's identity scope for one
     * entity type.
     */
    private final DaoConfig remindproxyDaoConfig;
    private final DaoConfig alarmproxyDaoConfig;
    private final DaoConfig remindInfo_DetailDaoConfig;
    private final DaoConfig contactProxyDaoConfig;
    private final DaoConfig recentContactProxyDaoConfig;
    private final DaoConfig userSmartReminderviewInfoDaoConfig;
    private final DaoConfig localRingDaoConfig;

    /**
     * One DAO per table, each bound to its own config copy and to this session.
     */
    private final RemindproxyDao remindproxyDao;
    private final AlarmproxyDao alarmproxyDao;
    private final RemindInfo_DetailDao remindInfo_DetailDao;
    private final ContactProxyDao contactProxyDao;
    private final RecentContactProxyDao recentContactProxyDao;
    private final UserSmartReminderviewInfoDao userSmartReminderviewInfoDao;
    private final LocalRingDao localRingDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives each session its own identity scope instead of sharing one cache across
        // sessions; the map lookup returns null if the DAO class was not registered in DaoMaster,
        // and clone then throws.
        remindproxyDaoConfig = daoConfigMap.get(RemindproxyDao.class).clone();
        // The scope type comes from DaoMaster.newSession, Session by default.
        remindproxyDaoConfig.initIdentityScope(type);

        alarmproxyDaoConfig = daoConfigMap.get(AlarmproxyDao.class).clone();
        alarmproxyDaoConfig.initIdentityScope(type);

        remindInfo_DetailDaoConfig = daoConfigMap.get(RemindInfo_DetailDao.class).clone();
        remindInfo_DetailDaoConfig.initIdentityScope(type);

        contactProxyDaoConfig = daoConfigMap.get(ContactProxyDao.class).clone();
        contactProxyDaoConfig.initIdentityScope(type);

        recentContactProxyDaoConfig = daoConfigMap.get(RecentContactProxyDao.class).clone();
        recentContactProxyDaoConfig.initIdentityScope(type);

        userSmartReminderviewInfoDaoConfig = daoConfigMap.get(UserSmartReminderviewInfoDao.class).clone();
        userSmartReminderviewInfoDaoConfig.initIdentityScope(type);

        localRingDaoConfig = daoConfigMap.get(LocalRingDao.class).clone();
        localRingDaoConfig.initIdentityScope(type);

        // Built only after all configs are ready, since each DAO reads its config on construction.
        remindproxyDao = new RemindproxyDao(remindproxyDaoConfig, this);
        alarmproxyDao = new AlarmproxyDao(alarmproxyDaoConfig, this);
        remindInfo_DetailDao = new RemindInfo_DetailDao(remindInfo_DetailDaoConfig, this);
        contactProxyDao = new ContactProxyDao(contactProxyDaoConfig, this);
        recentContactProxyDao = new RecentContactProxyDao(recentContactProxyDaoConfig, this);
        userSmartReminderviewInfoDao = new UserSmartReminderviewInfoDao(userSmartReminderviewInfoDaoConfig, this);
        localRingDao = new LocalRingDao(localRingDaoConfig, this);

        // Maps each entity class to its DAO so session-level calls taking an entity object can
        // find the right DAO.
        registerDao(Remindproxy.class, remindproxyDao);
        registerDao(Alarmproxy.class, alarmproxyDao);
        registerDao(RemindInfo_Detail.class, remindInfo_DetailDao);
        registerDao(ContactProxy.class, contactProxyDao);
        registerDao(RecentContactProxy.class, recentContactProxyDao);
        registerDao(UserSmartReminderviewInfo.class, userSmartReminderviewInfoDao);
        registerDao(LocalRing.class, localRingDao);
    }
    
    /**
     * Empties each cached entity map, so later loads read fresh rows from the database instead of
     * returning previously loaded objects.
     */
    public void clear() {
        remindproxyDaoConfig.getIdentityScope().clear();
        alarmproxyDaoConfig.getIdentityScope().clear();
        remindInfo_DetailDaoConfig.getIdentityScope().clear();
        contactProxyDaoConfig.getIdentityScope().clear();
        recentContactProxyDaoConfig.getIdentityScope().clear();
        userSmartReminderviewInfoDaoConfig.getIdentityScope().clear();
        localRingDaoConfig.getIdentityScope().clear();
    }

    public RemindproxyDao getRemindproxyDao() {
        return remindproxyDao;
    }

    public AlarmproxyDao getAlarmproxyDao() {
        return alarmproxyDao;
    }

    public RemindInfo_DetailDao getRemindInfo_DetailDao() {
        return remindInfo_DetailDao;
    }

    public ContactProxyDao getContactProxyDao() {
        return contactProxyDao;
    }

    public RecentContactProxyDao getRecentContactProxyDao() {
        return recentContactProxyDao;
    }

    public UserSmartReminderviewInfoDao getUserSmartReminderviewInfoDao() {
        return userSmartReminderviewInfoDao;
    }

    public LocalRingDao getLocalRingDao() {
        return localRingDao;
    }

}
