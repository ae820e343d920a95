/*
 * Checks whether a string is a real date for a given SimpleDateFormat pattern, using strict
 * parsing so that out-of-range fields are rejected. Null text returns false without any parsing.
 */
package com.evrobex.app.view.WheelView;

import java.text.SimpleDateFormat;

public class DateUtils {
	/**
	 * 判断是不是一个合理的日期字符串
	 * @param sDate
	 * @param formatL:日期格式
	 * @return
	 */
	public static boolean isValidDate(String sDate, String formatL) {
		boolean convertSuccess = false;
		if (!isNull(sDate)) {
			// An invalid pattern throws here, outside the try, so that exception reaches the
			// caller instead of producing false.
			SimpleDateFormat format = new SimpleDateFormat(formatL);
			// 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
			format.setLenient(false);
			try {
				format.format(format.parse(sDate));
				convertSuccess = true;
			} catch (Exception e) {
				// 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
			}
		}
		return convertSuccess;
	}
	
	public static boolean isNull(String str) {
		return str == null ? true : false;
	}
}
