package com.evrobex.app.view;

import com.evrobex.app.bean.AlarmInfo;
import com.evrobex.app.bean.TimelineReminderBean;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 在后台线程查出错过的定时提醒及其提醒，再通知 uiHandler
 */
class MissedRemindersLoader implements Runnable {
    final TimelineActivity activity;
    private final String uid;

    MissedRemindersLoader(TimelineActivity activity, String uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void run() {
        List<AlarmInfo> alarms = AlarmDao.getInstance(activity.getApplicationContext())
                .getAlarmInfos_HasMissed(uid, System.currentTimeMillis());
        RemindDao remindDao = RemindDao.getInstance(activity.getApplicationContext());
        List<TimelineReminderBean> reminders = new ArrayList<TimelineReminderBean>();
        for (AlarmInfo alarm : alarms) {
            TimelineReminderBean bean = remindDao.query_TimelineReminderBean_BY_Id(uid, alarm.getRemindId());
            // 本地没有这条提醒时得到的是空的 bean（remindId 为 0）
            if (bean.getRemindId() != 0) {
                reminders.add(bean);
            }
        }
        activity.alarms = alarms;
        activity.reminders = reminders;
        activity.uiHandler.sendEmptyMessage(0);
    }
}
