package com.evrobex.app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.evrobex.app.receivers.AlarmBroadcast;
import com.evrobex.app.receivers.CheckContacts_Receiver;

/**
 * 启动每分钟一次的提醒检查（AlarmBroadcast），与开机、日期变化时的设置相同；
 * 以及每小时一次的本地通讯录检查（CheckContacts_Receiver）。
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
		// 定时检查本地通讯录，为空时同步（CheckContacts_Receiver）
		PendingIntent checkContacts = PendingIntent.getBroadcast(context, 0,
				new Intent(context, CheckContacts_Receiver.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
				AlarmManager.INTERVAL_HOUR, checkContacts);
	}
}
