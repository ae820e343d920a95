package com.evrobex.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evrobex.app.receivers.AlarmBroadcast;

/**
 * 启动每分钟一次的提醒检查（AlarmBroadcast），与开机、日期变化时的设置相同。
 * 同一个 PendingIntent 再次设置时替换原有的定时，不会重复。
 */
public class AppInitializer {

	public static void init(Context context) {
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, AlarmBroadcast.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
				1000 * 60, pending);
	}
}
