/*
 * Static date helpers built on java.util.Calendar in the default time zone and locale. They shift
 * a calendar by one day, compare two instants by calendar day, test for today, yesterday or
 * tomorrow, and count the year, month or day gap between two dates. Each Date overload wraps its
 * argument in a fresh Calendar and delegates to the Calendar overload. getPreviousDay and
 * getNextDay instead change and return the calendar that is passed in.
 */
package com.evrobex.app.util;

import java.util.Calendar;
import java.util.Date;

/**
 * 日历工具，提供日期处理的一些静态方法，如获取下一天，判断是否是“今天”等等
 * 
*/
public class CalendarUtils2 {

	/**
	 * 将参数calendar所指定日期改为前一天并返回
	 * @param calendar
	 * @return
	 */
	public static Calendar getPreviousDay(Calendar calendar) {
		// The argument is changed in place, so a caller that needs the original must pass a copy.
		// Calendar.add rolls over month and year boundaries, so day 1 of a year becomes the last
		// day of the year before.
		calendar.add(Calendar.DAY_OF_YEAR, -1);
		return calendar;
	}

	/**
	 * 将参数calendar所指定日期改为下一天并返回
	 * @param calendar
	 * @return
	 */
	public static Calendar getNextDay(Calendar calendar) {
		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return calendar;
	}

	/**
	 * 判断两个日历对象所指定的日期是否是同一天
	 * @param cal1
	 * @param cal2
	 * @return
	 */
	public static boolean isSameDay(Calendar cal1, Calendar cal2) {
		// ERA, YEAR and DAY_OF_YEAR together identify one calendar day and ignore the time of day,
		// so 00:01 and 23:59 on the same date compare equal.
		return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
				&& cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) && cal1
					.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * 判断两个date是否是同一天
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		Calendar cal1=Calendar.getInstance();		
		Calendar cal2=Calendar.getInstance();
		cal1.setTime(date1);
		cal2.setTime(date2);
		return isSameDay(cal1, cal2);
	}
	
	/**
	 * 判断参数calendar所指定的日期是否是“今天”
	 * @param calendar
	 * @return
	 */
	public static boolean isToday(Calendar calendar) {
		return isSameDay(Calendar.getInstance(), calendar);
	}
	/**
	 * 判断参数date所指定的日期是否是“今天”
	 * @param date
	 * @return
	 */
	public static boolean isToday(Date date) {
		Calendar cal1=Calendar.getInstance();
		cal1.setTime(date);
		return isToday(cal1);
	}
	
	public static boolean isYesterday(Calendar calendar){
		// getPreviousDay changes only the fresh "now" calendar, so the argument is left untouched;
		// isTomorrow below works the same way.
		return isSameDay(getPreviousDay(Calendar.getInstance()), calendar);
	}
	public static boolean isYesterday(Date date){
		Calendar cal1=Calendar.getInstance();
		cal1.setTime(date);
		return isYesterday(cal1);
	}
	
	public static boolean isTomorrow(Calendar calendar){
		return isSameDay(getNextDay(Calendar.getInstance()), calendar);
	}
	public static boolean isTomorrow(Date date){
		Calendar cal1=Calendar.getInstance();
		cal1.setTime(date);
		return isTomorrow(cal1);
	}
	
	
	/**
	 * 计算两个日期之间间隔的年数、月数或天数
	 * 调用 getDateDifference(beginDate, endDate, "y") 表示计算年的间隔
	 * @param dateBefore
	 * @param dateAfter
	 * @param unitFlag
	 * @return
	 */
	public static int getDateDifference(Date dateBefore, Date dateAfter,
			String unitFlag) {

		// 计算两个日期之间的天数/月数 计算年数
		int dateDiff = 0;

		// When dateBefore is later than dateAfter, the two are swapped so the arithmetic below
		// always runs forward, and the sign is restored at the return.
		int dateNegative = (compareDates(dateBefore, dateAfter) > 0) ? 1 : 0;

		Date dateFrom = (dateNegative == 0) ? dateBefore : dateAfter;

		Date dateTo = (dateNegative == 0) ? dateAfter : dateBefore;

		/* 初始化Calendar类对象 */
		Calendar calFrom = Calendar.getInstance();
		calFrom.setTime(dateFrom);

		int yearFrom = calFrom.get(Calendar.YEAR);
		int monthFrom = calFrom.get(Calendar.MONTH);
		int dayFrom = calFrom.get(Calendar.DAY_OF_YEAR);

		Calendar calTo = Calendar.getInstance();
		calTo.setTime(dateTo);

		int yearTo = calTo.get(Calendar.YEAR);
		int monthTo = calTo.get(Calendar.MONTH);
		int dayTo = calTo.get(Calendar.DAY_OF_YEAR);

		// normalize turns null into an empty string, so a null or unknown flag matches no branch
		// and the method returns 0.
		if (normalize(unitFlag).equals("Y") || normalize(unitFlag).equals("y")) {
			// The year count drops by one when the start month index is larger than the end month
			// index; days within the month are not compared. Example: start month 5, end month 2,
			// two years apart gives 2 - 1 = 1.
			dateDiff = (yearTo - yearFrom) - (monthFrom > monthTo ? 1 : 0);
		} else if (normalize(unitFlag).equals("M")
				|| normalize(unitFlag).equals("m")) {
			// Example: from month index 10 to month index 1 two years later gives 2 * 12 + (1 -
			// 10) = 15.
			dateDiff = (yearTo - yearFrom) * 12 + (monthTo - monthFrom);
		} else if (normalize(unitFlag).equals("D")
				|| normalize(unitFlag).equals("d")) {
			// Counts 365 days per year apart plus the day-of-year difference, then adds one for
			// each leap year in [yearFrom, yearTo). Example: day 300 of a non-leap year to day 10
			// of the next year gives 365 + (10 - 300) = 75.
			dateDiff = (yearTo - yearFrom) * 365 + (dayTo - dayFrom);

			// 闰年多出一天
			for (int i = yearFrom; i < yearTo; i++) {
				if (isLeapYear(i)) {
					dateDiff++;
				}
			}
		}

		return dateNegative != 0 ? -dateDiff : dateDiff;

	}

	/**
	 * 将NULL值转换为空串，否则去掉首尾空白
	 * 
	 * @param value
	 *            String 待转换的字符串
	 * @return String 转换结果
	 */
	private static String normalize(String value) {
		String rv = "";
		if (value != null) {
			rv = value.trim();
		}
		return rv;
	}

	/**
	 * Calendar.compareTo compares millisecond instants, so a positive result means dateBefore is
	 * the later of the two.
	 */
	private static int compareDates(Date dateBefore, Date dateAfter) {

		Calendar from = Calendar.getInstance();
		from.setTime(dateBefore);
		Calendar to = Calendar.getInstance();
		to.setTime(dateAfter);

		return from.compareTo(to);
	}

	private static boolean isLeapYear(int year) {
		// Uses the Gregorian rule: 1900 is not a leap year because it is divisible by 100 but not
		// 400; 2000 is a leap year.
		return ((year % 400 == 0) || ((year % 4 == 0) && (year % 100 != 0)));
	}

	// 根据DAY_OF_WEEK的值获得星期几
	public static String getWeekdayName(int day) {

		String current = "";
		// The values 1 to 7 match Calendar.SUNDAY through SATURDAY. Any other value leaves current
		// empty, and the method returns only the weekday prefix.
		switch (day) {
		case 1:
			current = "日";
			break;
		case 2:
			current = "一";
			break;

		case 3:
			current = "二";
			break;

		case 4:
			current = "三";
			break;
		case 5:
			current = "四";
			break;
		case 6:
			current = "五";
			break;

		case 7:
			current = "六";
			break;
		}

		return "星期" + current;

	}
	
	
}
