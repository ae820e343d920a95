package com.evrobex.app.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 日期变化时重新设置 AlarmBroadcast 的定时检查
 * <p>
 */
public class DateChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// 日期变化 重新启动alarm
		
		AlarmManager aManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent2 = new Intent(context, AlarmBroadcast.class);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent2,
				PendingIntent.FLAG_UPDATE_CURRENT);
		
//		System.currentTimeMillis() 表示开始时间
//		1000*60  每分钟检查一次
		aManager.setRepeating(AlarmManager.RTC,
				System.currentTimeMillis(), 1000 * 60,
				pending);

	}

}
