package com.evrobex.app.util;

import java.util.Calendar;
import java.util.Locale;

/**
 * 时间范围：取某天的起止时刻（毫秒）
 */
public class TimeRangeUtils {

	/**
	 * 当天 00:00:00.000
	 */
	public static long startOfDay(long millis) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(millis);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTimeInMillis();
	}

	/**
	 * 当天 23:59:59.999
	 */
	public static long endOfDay(long millis) {
		Calendar calendar = Calendar.getInstance(Locale.CHINA);
		calendar.setTimeInMillis(startOfDay(millis));
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTimeInMillis() - 1;
	}

	/**
	 * 精确到分钟的时间戳，与 AlarmBroadcast 每分钟检查的时刻一致
	 */
	public static long nowAsTimestamp(long millis) {
		return millis - millis % (60 * 1000);
	}
}
