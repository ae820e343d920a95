/*
 * Converts between epoch milliseconds, Date objects and date-time strings using SimpleDateFormat
 * with the default time zone and locale. The formatting methods return null on failure and the
 * parsing methods return 0, so a failed parse looks the same as the epoch instant.
 */
package com.evrobex.app.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampUtils{
	private static final String TAG = "TimestampUtils";

//时间戳转换成字符窜
public static String formatMillis(long millis) {
	String time;
	// Timestamp extends Date, so it is formatted like any Date at minute precision, and seconds
	// and milliseconds are dropped.
	Timestamp ts = new Timestamp(millis);
	try {
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(ts);
	} catch (Exception e) {
		time = null;
		e.printStackTrace();
	}
	return time;
}

public static String formatMillisWithPattern(long millis, String pattern) {
	String time;
	Timestamp ts = new Timestamp(millis);
	try {
		// An invalid pattern makes the SimpleDateFormat constructor throw
		// IllegalArgumentException, which is caught and yields null.
		time = new SimpleDateFormat(pattern).format(ts);
	} catch (Exception e) {
		time = null;
		e.printStackTrace();
	}
	return time;

}
//日期转字符窜
public static String formatDate(Date date) {
String time;
try {
	time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
			.format(date);
} catch (Exception e) {
	time = null;
	e.printStackTrace();
}
return time;
}

public static Timestamp toTimestamp(Date date){  
    // The round trip through a seconds-precision string drops the milliseconds, so a Date 750 ms
    // past a whole second becomes a Timestamp with zero nanoseconds.
    String timeStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);  
    Timestamp ts = Timestamp.valueOf(timeStr);  
    return ts;  
}  

//把分钟格式的时间字符窜转换成时间戳
public static long parseMinuteToMillis(String time){
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	long longtime = 0;

	try {
		// parse stops where the pattern ends, so trailing seconds in the text are ignored; text
		// that cannot be parsed, or null, leaves the result at 0.
		Date date = simpleDateFormat.parse(time);
		longtime = date.getTime();
		System.out.println("longtime:" +longtime);
	} catch (Exception e) {
		e.printStackTrace();
	}
	

	return longtime;
}

public static long parseMinuteStringToMillis(String time){
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	long longtime = 0;

	try {
		java.util.Date date = simpleDateFormat.parse(String.valueOf(time));
		longtime = date.getTime();
		System.out.println("longtime:" +longtime);
	} catch (Exception e) {
		e.printStackTrace();
	}
	

	return longtime;
}

public static long parseDateToMillis(String time){
	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
	long longtime = 0;

	try {
		// Yields midnight at the start of the given day in the default time zone.
		Date date = simpleDateFormat.parse(time);
		longtime = date.getTime();
		Logger.log(TAG, "longtime:" +longtime);
	} catch (Exception e) {
		e.printStackTrace();
	}

	return longtime;
}
}
