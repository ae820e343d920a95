package com.evrobex.app.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 开机广播接收
 * <p>
 * 1、系统启动完成，启动每分钟一次的提醒检查
 * 
 */
public class BootStartReceiver extends BroadcastReceiver{
	private static final String logTag = "BootStartReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// 系统启动完成 启动alarm
		Log.i(logTag, "手机重启完毕");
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
