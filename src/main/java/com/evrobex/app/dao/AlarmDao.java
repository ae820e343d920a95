/*
 * Keeps one row per reminder in the remindalarm table through a single shared AlarmproxyDao and
 * turns rows into AlarmInfo objects for callers. insertAlarm adds a row, or refreshes the row with
 * the same uid and remindId, and computes the next cron firing time. getAlarmInfos(uid, time) then
 * picks the rows that should ring at a given time string by matching the stored time,
 * nextalarmtime or shaohouarmtime, while getAlarmInfos_HasMissed picks rows whose time has already
 * passed. These methods share the alarmed, ismissed, lastalarmtime and shaohouarmtime_alarmed
 * columns, so what one method writes decides what the others return. insertAlarm and the three
 * list queries lock on the instance; findAlarmInfo_BY_ID, updateAlarmInfo and the two delete
 * methods do not.
 */
package com.evrobex.app.dao;

import android.content.Context;

import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.Alarmproxy;
import com.evrobex.app.util.CronExpUtils;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * singleton pattern
 */
public class AlarmDao {
    private static final String TAG = "AlarmDao";
    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static AlarmDao sInstance;
    private AlarmproxyDao dao;
    /**
     * A zero-length array that serves only as a lock object for creating the instance.
     */
    private static final byte[] sLock = new byte[0];

    private AlarmDao(Context context) {

        // Fetched once here; every method reads and writes through this one DAO.
        dao = DaoManager.getInstance(context).getDao(AlarmproxyDao.class);

    }

    /**
     * The method is static synchronized and also locks on sLock. The context is used only on the
     * first call, and later calls ignore it.
     */
    public synchronized static AlarmDao getInstance(Context context) {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new AlarmDao(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void insertAlarm(String uid, String time, String remindId, String cronExp) {
        // time must be a numeric string: it is parsed here for the log, so a null or non-numeric
        // time throws NumberFormatException before anything is read or written.
        Logger.info(TAG, " insert 进来的时候 uid:" + uid + "  time:" + TimestampUtils.formatMillis(Long.parseLong(time))+"  remindId:"+remindId + " cronExp:" + cronExp);
        // Holding the instance lock makes the lookup and the write below one step with respect to
        // the other locked methods, so two calls for the same reminder cannot both take the insert
        // branch.
        synchronized (this) {
            //插入之前先按照remindId判断是否已经存在
            QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
            // remindId is the table's primary key, so this query matches at most one row and
            // unique() returns it or null.
            Alarmproxy alInfo = qb.where(qb.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.RemindId.eq(remindId))).unique();
            if (alInfo != null) {//更新time、cronExp 以及提醒状态或nextalarmtime
                alInfo.setTime(time);
                alInfo.setCronExp(cronExp);
                // The current time is cut down to the start of its minute. For example, at
                // 10:30:45 the cutoff is 10:30:00, so a new time of 10:30:20 still counts as ahead
                // and resets the flags.
                Calendar cFirstPerparing = Calendar.getInstance();
                cFirstPerparing.setTimeInMillis(System.currentTimeMillis());
                cFirstPerparing.set(Calendar.MILLISECOND, 0);
                cFirstPerparing.set(Calendar.SECOND, 0);
                if(ReminderFormatter.isNotEmptyOrNull(time)) {
                    long timeLong = Long.parseLong(time);
                    if (ReminderFormatter.isEmptyOrNull(cronExp)) {
                        // Only a one-off reminder whose new time is ahead of the cutoff goes back
                        // to the unrung and not-missed state. A time already past keeps the old
                        // flags.
                        if (timeLong > cFirstPerparing.getTimeInMillis()) {
                            alInfo.setAlarmed(AppConstants.FLAG_ZERO_J);
                            alInfo.setIsmissed(AppConstants.FLAG_ZERO_K);
                        }
                    } else {
                        // Cron rows keep their alarmed and ismissed flags; only nextalarmtime
                        // moves. A result of 0 leaves the previous nextalarmtime in place.
                        long nextalarmtime = CronExpUtils.getNextTime(cronExp, timeLong);
                        if (nextalarmtime != 0) {
                            alInfo.setNextalarmtime(nextalarmtime);
                        }
                    }
                }
                Logger.debug(TAG, " 已经插入过  更新的提醒:" + alInfo.toString());
                dao.update(alInfo);
            } else {//插入
                Alarmproxy alarmproxy = new Alarmproxy();
                alarmproxy.setUid(uid);
                // With an empty remindId the key stays null. insertOrReplace then lets SQLite
                // assign a row id, which AlarmproxyDao.updateKeyAfterInsert copies into remindId.
                if(ReminderFormatter.isNotEmptyOrNull(remindId)) {
                    alarmproxy.setRemindId(Long.parseLong(remindId));
                }
                alarmproxy.setTime(time);
                // New rows start unrung, and with the ismissed value that getAlarmInfos_HasMissed
                // selects on.
                alarmproxy.setAlarmed(AppConstants.FLAG_ZERO_J);
                alarmproxy.setIsmissed(AppConstants.FLAG_ZERO_K);
                alarmproxy.setCronExp(cronExp);
                if(ReminderFormatter.isNotEmptyOrNull(cronExp) && ReminderFormatter.isNotEmptyOrNull(time)) {
                    // On this path a next time of 0 is stored as it is, unlike the update path
                    // above, which skips 0.
                    alarmproxy.setNextalarmtime(CronExpUtils.getNextTime(cronExp, Long.parseLong(time)));
                }
                Logger.debug(TAG, " 没有插入过  插入的提醒:" + alarmproxy.toString());
                dao.insertOrReplace(alarmproxy);
            }
        }
    }

    /**
     * Returns null when no row matches. It copies the same fields as alarmProxyToalarmInfo except
     * shaohouarmtime_alarmed, and it takes no lock.
     */
    public AlarmInfo findAlarmInfo_BY_ID(String uid, String remindId) {
        AlarmInfo alarmInfo = null;
        QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
        qb.where(qb.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.RemindId.eq(remindId)));
        Alarmproxy alInfo = qb.unique();
        if (alInfo != null) {

            alarmInfo = new AlarmInfo();
            alarmInfo.setRemindId("" + alInfo.getRemindId());
            alarmInfo.setUid(alInfo.getUid());
            alarmInfo.setTime(alInfo.getTime());
            alarmInfo.setAlarm_shaohou(alInfo.getAlarm_shaohou());
            alarmInfo.setAlarm_count(alInfo.getAlarm_count());
            alarmInfo.setAlarmed(alInfo.getAlarmed());
            alarmInfo.setCronExp(alInfo.getCronExp());
            // When a column is null, the AlarmInfo keeps its own default for that field.
            if (alInfo.getLastalarmtime() != null) {
                alarmInfo.setLastalarmtime(alInfo.getLastalarmtime());
            }
            if (alInfo.getNextalarmtime() != null) {
                alarmInfo.setNextalarmtime(alInfo.getNextalarmtime());
            }
            if (alInfo.getShaohouarmtime() != null) {
                alarmInfo.setShaohoualarmtime(alInfo.getShaohouarmtime());
            }
            if (alInfo.getIsmissed() != null) alarmInfo.setIsmissed(alInfo.getIsmissed());
        }
        Logger.info(TAG, " find lasttime:" + (alarmInfo != null ? alarmInfo.getLastalarmtime() : null));
        return alarmInfo;
    }

    /**
     * 把uid time 相同得数据取出来
     */
    public List<AlarmInfo> getAlarmInfos(String uid, String time) {
        // Three passes are made over rows of this uid: first rows whose time equals the argument,
        // then rows whose nextalarmtime equals it, then rows whose shaohouarmtime equals it. The
        // results are gathered into one list.
        synchronized (this) {
            List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
            QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
            List<Alarmproxy> alarmproxies = qb.where(qb.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.Time.eq(time))).list();
            if (alarmproxies != null && alarmproxies.size() > 0) {
                for (Alarmproxy proxy : alarmproxies) {
                    AlarmInfo info = alarmProxyToalarmInfo(proxy);
                    if (ReminderFormatter.isEmptyOrNull(info.getCronExp())) {//直接根据proxy存的状态判断

                        // A one-off row is returned only while alarmed equals FLAG_ZERO_J. Once
                        // alarmed holds any other value, this pass never returns it again.
                        if (AppConstants.FLAG_ZERO_J.equals(info.getAlarmed())) {
                            alarmInfos.add(info);
                        }
                    } else {
                        boolean timeToArmm = false;
                        // A cron row rings again whenever more than 60 seconds have passed since
                        // lastalarmtime. For example, last rung at 10:00:00 means it is skipped at
                        // 10:00:45 and returned at 10:01:30.
                        if (AppConstants.FLAG_ZERO_J.equals(info.getAlarmed())) {
                            timeToArmm = true;
                        } else {
                            long lastTime = info.getLastalarmtime();
                            if (System.currentTimeMillis() - lastTime > 60 * 1000) {//距上次提醒超过一分钟
                                timeToArmm = true;
                            }
                        }
                        if (timeToArmm) {
                            alarmInfos.add(info);
                        }

                    }
                }
            }
            //再判断通过nextalarmtime = time的数据
            QueryBuilder<Alarmproxy> qb2 = dao.queryBuilder();
            // This pass catches cron rows whose next computed firing time, not their original
            // time, is the time asked for.
            List<Alarmproxy> alarmproxies2 = qb2.where(qb2.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.Nextalarmtime.eq(time))).list();
            if (alarmproxies2 != null) {
                for (Alarmproxy mParroxy : alarmproxies2) {
                    // With no lastalarmtime, lastTime stays 0, so a row never rung always passes
                    // the 60-second test.
                    long lastTime = 0;
                    if (mParroxy == null || mParroxy.getLastalarmtime() == null) {
                    } else {
                        lastTime = mParroxy.getLastalarmtime();
                    }
                    if (System.currentTimeMillis() - lastTime > 60 * 1000) {//一分钟之内不重复提醒
                        if (!alarmInfos.contains(mParroxy))
                            alarmInfos.add(alarmProxyToalarmInfo(mParroxy));
                    }
                }
            }

            //判断通过shaohouarmtime = time的数据
            QueryBuilder<Alarmproxy> qb3 = dao.queryBuilder();
            // This pass takes rows whose shaohouarmtime equals the time asked for.
            List<Alarmproxy> alarmproxies3 = qb3.where(qb3.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.Shaohouarmtime.eq(time))).list();
            if (alarmproxies3 != null) {
                for (Alarmproxy mProxy3 : alarmproxies3) {
                    Logger.debug(TAG, " 稍后提醒的数据：" + mProxy3);
                    if (!alarmInfos.contains(mProxy3)) {
                        AlarmInfo info = alarmProxyToalarmInfo(mProxy3);
                        // A null shaohouarmtime_alarmed fails this equals check, so the row is
                        // skipped.
                        if (AppConstants.FLAG_ZERO_J.equals(mProxy3.getShaohouarmtime_alarmed())) {//合理的话应该是没有提醒的
                            long lastTime = info.getLastalarmtime();
                            if (System.currentTimeMillis() - lastTime > 60 * 1000) {//距上次提醒超过一分钟
                                alarmInfos.add(info);
                                // The row is marked FLAG_ONE_O and saved at once, so this query
                                // writes to the table, and a second call with the same time does
                                // not return the row again.
                                mProxy3.setShaohouarmtime_alarmed(AppConstants.FLAG_ONE_O);
                                dao.update(mProxy3);
                            }
                        }
                    }
                }
            }

            return alarmInfos;
        }
    }


    /**
     * currentTime comes from the caller rather than the clock, so the cutoff for missed reminders
     * can be set explicitly.
     */
    public List<AlarmInfo> getAlarmInfos_HasMissed(String uid, long currentTime) {
        synchronized (this) {
            List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
            QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
            // Only rows whose ismissed equals FLAG_ZERO_K are considered; insertAlarm gives new
            // rows that value.
            List<Alarmproxy> alarmproxies = qb.where(qb.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.Ismissed.eq(AppConstants.FLAG_ZERO_K))).list();
            if (alarmproxies != null && alarmproxies.size() > 0) {
                for (Alarmproxy proxy : alarmproxies) {
                    AlarmInfo info = alarmProxyToalarmInfo(proxy);
                    if (ReminderFormatter.isEmptyOrNull(info.getCronExp())) {//直接根据proxy存的状态判断

                        if (AppConstants.FLAG_ZERO_J.equals(info.getAlarmed())) {
                            String time = proxy.getTime();
                            // The comparison is strict. With time "1000", a currentTime of 1000 is
                            // not missed, but 1001 is.
                            if (ReminderFormatter.isNotEmptyOrNull(time) && (currentTime > Long.parseLong(time))) {
                                alarmInfos.add(info);
                            }
                        }
                    } else {
                        boolean hasMissed = false;
                        if (AppConstants.FLAG_ZERO_J.equals(info.getAlarmed())) {
                            String time = proxy.getTime();
                            if (ReminderFormatter.isNotEmptyOrNull(time) && (currentTime > Long.parseLong(time))) {
                                hasMissed = true;
                            }
                        } else {
                            // Once a cron row has rung, it counts as missed against nextalarmtime
                            // instead of its original time.
                            long nexttime = info.getNextalarmtime();
                            if (currentTime > nexttime) {
                                hasMissed = true;
                            }
                        }
                        if (hasMissed) {
                            alarmInfos.add(info);
                        }

                    }
                }
            }

            return alarmInfos;

        }
    }

    /**
     * Copies all twelve columns, skipping null Long and flag values so the AlarmInfo defaults
     * remain. A null remindId becomes the string "null" through string concatenation.
     */
    private AlarmInfo alarmProxyToalarmInfo(Alarmproxy proxy) {
        AlarmInfo info = new AlarmInfo();
        info.setRemindId("" + proxy.getRemindId());
        info.setUid(proxy.getUid());
        info.setTime(proxy.getTime());
        info.setAlarm_shaohou(proxy.getAlarm_shaohou());
        info.setAlarm_count(proxy.getAlarm_count());
        info.setAlarmed(proxy.getAlarmed());
        info.setCronExp(proxy.getCronExp());
        if (proxy.getLastalarmtime() != null) {
            info.setLastalarmtime(proxy.getLastalarmtime());
        }
        if (proxy.getNextalarmtime() != null) {
            info.setNextalarmtime(proxy.getNextalarmtime());
        }
        if (proxy.getShaohouarmtime() != null) {
            info.setShaohoualarmtime(proxy.getShaohouarmtime());
        }
        if (proxy.getShaohouarmtime_alarmed() != null) {
            info.setShaohouarmtime_alarmed(proxy.getShaohouarmtime_alarmed());
        }
        if (proxy.getIsmissed() != null) info.setIsmissed(proxy.getIsmissed());
        return info;
    }

    /**
     * Replaces every column of the row whose remindId matches info, or adds the row (a pushed
     * reminder that has no local alarm yet); values are overwritten, not merged. info's remindId
     * must parse as a long. An empty ismissed is not set, so that column is written as NULL.
     */
    public void updateAlarmInfo(String uid, AlarmInfo info) {
        Alarmproxy proxy = new Alarmproxy();
        proxy.setUid(info.getUid());
        proxy.setTime(info.getTime());
        proxy.setRemindId(Long.parseLong(info.getRemindId()));
        proxy.setAlarm_shaohou(info.getAlarm_shaohou());
        proxy.setAlarm_count(info.getAlarm_count());
        proxy.setAlarmed(info.getAlarmed());
        proxy.setCronExp(info.getCronExp());
        proxy.setLastalarmtime(info.getLastalarmtime());
        proxy.setNextalarmtime(info.getNextalarmtime());
        proxy.setShaohouarmtime(info.getShaohoualarmtime());
        proxy.setShaohouarmtime_alarmed(info.getShaohouarmtime_alarmed());
        if (ReminderFormatter.isNotEmptyOrNull(info.getIsmissed())) {
            proxy.setIsmissed(info.getIsmissed());
        }
        dao.insertOrReplace(proxy);
        Logger.debug(TAG, " 更新提醒：" + proxy.toString());
    }

    /**
     * Deletes every matching row in one transaction. When nothing matches, no transaction is
     * started.
     */
    public void deleteAlarm(String uid, String remindId) {
        QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
        List<Alarmproxy> alarmproxies = qb.where(qb.and(AlarmproxyDao.Properties.Uid.eq(uid), AlarmproxyDao.Properties.RemindId.eq(remindId))).list();
        if (alarmproxies != null && alarmproxies.size() > 0) {
            dao.deleteInTx(alarmproxies);
        }

    }

    public void deleteAll_Alarms_By_Uid() {
        try {
            // The uid comes from the preferences entry "uid", not from the caller. Any exception
            // is printed and then swallowed, so the caller cannot tell whether the delete worked.
            String uid = PrefsConfig.getString2("uid");
            QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
            List<Alarmproxy> alarmproxies = qb.where(AlarmproxyDao.Properties.Uid.eq(uid)).list();
            if (alarmproxies != null && alarmproxies.size() > 0) {
                dao.deleteInTx(alarmproxies);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row for the uid, and an empty list, never null, when there are none. The
     * shaohouarmtime_alarmed and ismissed values are not copied.
     */
    public List<AlarmInfo> getAlarmInfos(String uid) {
        synchronized (this) {
            QueryBuilder<Alarmproxy> qb = dao.queryBuilder();
            List<Alarmproxy> alarmproxies = qb.where(AlarmproxyDao.Properties.Uid.eq(uid)).list();
            List<AlarmInfo> alarmInfos = new ArrayList<AlarmInfo>();
            if (alarmproxies != null && alarmproxies.size() > 0) {
                for (Alarmproxy proxy : alarmproxies) {
                    AlarmInfo info = new AlarmInfo();
                    info.setRemindId("" + proxy.getRemindId());
                    info.setUid(proxy.getUid());
                    info.setTime(proxy.getTime());
                    info.setAlarm_shaohou(proxy.getAlarm_shaohou());
                    info.setAlarm_count(proxy.getAlarm_count());
                    info.setAlarmed(proxy.getAlarmed());
                    info.setCronExp(proxy.getCronExp());

                    // These values are passed through without the null checks that
                    // alarmProxyToalarmInfo performs.
                    info.setLastalarmtime(proxy.getLastalarmtime());
                    info.setNextalarmtime(proxy.getNextalarmtime());
                    info.setShaohoualarmtime(proxy.getShaohouarmtime());
                    alarmInfos.add(info);
                }
                return alarmInfos;
            } else {
                return alarmInfos;
            }
        }
    }

}
