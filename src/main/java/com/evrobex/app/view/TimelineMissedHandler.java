package com.evrobex.app.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;

/**
 * MissedRemindersLoader 加载完错过的提醒后，在主线程打开错过提醒页面
 */
class TimelineMissedHandler extends Handler {
    final TimelineActivity activity;

    TimelineMissedHandler(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.reminders != null && activity.reminders.size() > 0) {
            Intent intent = new Intent(activity, Remind_HasMissed_Activity.class);
            intent.putExtra("Intent_Missed_Reminders", JSON.toJSONString(activity.reminders));
            intent.putExtra("Intent_Missed_Alarms", JSON.toJSONString(activity.alarms));
            activity.startActivity(intent);
        }
    }
}
