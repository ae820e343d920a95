/*
 * Provides string checks that treat the literal text "null" like an empty string, and converts
 * between six-field cron strings and the app's repeat labels. The fields are seconds, minutes,
 * hours, day of month, month and day of week. buildCronExpression turns a label and a millisecond
 * time into a cron string, and parseReminderType classifies such a string back into a label by its
 * field pattern. describeReminder calls parseReminderType first and only then parses fields into
 * readable Chinese text. All methods are static and keep no state.
 */
package com.evrobex.app.util;

import android.text.TextUtils;

import com.evrobex.app.AppConstants;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReminderFormatter {
	/**
	 * Tag for the debug log of cron fields in parseReminderType.
	 */
	private static final String LOG_TAG = "MyStringUtils";
	/**
	 * 判断是否为空，包括null值
	 * @param cs
	 * @return boolean  空为true，非空为false
	 */
	public static boolean isEmptyOrNull(String cs) {
		// The text "null" counts as empty because values built with +"" from a null object read
		// "null", as the conversions in ModelConverter produce.
		boolean flag = (TextUtils.isEmpty(cs) || "null".equals(cs)) ? true : false;
		return flag;
	}
	/**
	 * 判断是否不为空，包括null值
	 * @param cs
	 * @return boolean  非空为true，空为false
	 */
	public static boolean isNotEmptyOrNull(String cs) {
		// Exact negation of isEmptyOrNull. Only TextUtils.isEmpty and an exact "null" match are
		// tested, so "NULL" or " " count as non-empty.
		boolean flag = (!TextUtils.isEmpty(cs) && !"null".equals(cs)) ? true : false;
		return flag;
	}
	/**
	 * 判断字符串是否为数字
	 * @param str
	 * @return boolean  数字为true，非数字为false
	 */
	public static boolean isDigits(String str) {
		// The star allows zero digits, so "" also returns true; callers in this class run
		// isNotEmptyOrNull first. A null str throws from matcher.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher matcher = pattern.matcher(str);
		if (matcher.matches()) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * 返回提醒类型
	 * Examples:
          0   0   0   *   *   ?   
          秒  分  时  日  月 周  
	 * @param cron
	 * @return
	 */
	public static String parseReminderType(String cron) {
		// Returns "" when the cron is empty or matches no pattern. A cron with fewer than six
		// fields also returns "", because the ArrayIndexOutOfBoundsException is caught and
		// ignored.
		String type = "";
		try {
			if(isNotEmptyOrNull(cron)) {
				// Splits on single spaces into index 0 (seconds) through 5 (day of week); index 0
				// is never inspected.
				String[] cronAttrs = cron.split(" ");
				for(String attr: cronAttrs) {
					Logger.debug(LOG_TAG, attr+"\r\n");
				}		
				//年
				if(isNotEmptyOrNull(cronAttrs[1]) && isDigits(cronAttrs[1]) && 
						isNotEmptyOrNull(cronAttrs[2]) && isDigits(cronAttrs[2]) && 
						isNotEmptyOrNull(cronAttrs[3]) && isDigits(cronAttrs[3]) && 
						isNotEmptyOrNull(cronAttrs[4]) && isDigits(cronAttrs[4]) && 
						isNotEmptyOrNull(cronAttrs[5]) && AppConstants.WILDCARD_QUESTION.equals(cronAttrs[5].trim())
						) {
					// Yearly needs numeric minute, hour, day and month, with WILDCARD_QUESTION as
					// day of week. The yearly test runs before the monthly one, which instead
					// needs WILDCARD_STAR in the month.
					type = AppConstants.LABEL_YEARLY;
				} else 
				//月
				if(isNotEmptyOrNull(cronAttrs[1]) && isDigits(cronAttrs[1]) && 
						isNotEmptyOrNull(cronAttrs[2]) && isDigits(cronAttrs[2]) && 
						isNotEmptyOrNull(cronAttrs[3]) && isDigits(cronAttrs[3]) && 
						isNotEmptyOrNull(cronAttrs[4]) && AppConstants.WILDCARD_STAR.equals(cronAttrs[4].trim()) && 
						isNotEmptyOrNull(cronAttrs[5]) && AppConstants.WILDCARD_QUESTION.equals(cronAttrs[5].trim())
						) {
					type = AppConstants.LABEL_MONTHLY;
				} else 
					//周
				if(isNotEmptyOrNull(cronAttrs[1]) && isDigits(cronAttrs[1]) && 
						isNotEmptyOrNull(cronAttrs[2]) && isDigits(cronAttrs[2]) && 
						isNotEmptyOrNull(cronAttrs[3]) && AppConstants.WILDCARD_QUESTION.equals(cronAttrs[3].trim()) && 
						isNotEmptyOrNull(cronAttrs[4]) && AppConstants.WILDCARD_STAR.equals(cronAttrs[4].trim()) && 
						isNotEmptyOrNull(cronAttrs[5]) && isDigits(cronAttrs[5])
						) {
					// Weekly needs a numeric day of week. A dash form such as the "2-6" written by
					// buildCronExpression fails isDigits, so it falls through to the workday test.
					type = AppConstants.LABEL_WEEKLY;
				} else 
				//每天
				if(isNotEmptyOrNull(cronAttrs[1]) && isDigits(cronAttrs[1]) && 
						isNotEmptyOrNull(cronAttrs[2]) && isDigits(cronAttrs[2]) && 
						isNotEmptyOrNull(cronAttrs[3]) && AppConstants.WILDCARD_STAR.equals(cronAttrs[3].trim()) && 
						isNotEmptyOrNull(cronAttrs[4]) && AppConstants.WILDCARD_STAR.equals(cronAttrs[4].trim()) && 
						isNotEmptyOrNull(cronAttrs[5]) && AppConstants.WILDCARD_QUESTION.equals(cronAttrs[5].trim())
						) {
					type = AppConstants.LABEL_DAILY;
				} else 		
				//工作日
				if(isNotEmptyOrNull(cronAttrs[1]) && isDigits(cronAttrs[1]) && 
						isNotEmptyOrNull(cronAttrs[2]) && isDigits(cronAttrs[2]) && 
						isNotEmptyOrNull(cronAttrs[3]) && AppConstants.WILDCARD_QUESTION.equals(cronAttrs[3].trim()) && 
						isNotEmptyOrNull(cronAttrs[4]) && AppConstants.WILDCARD_STAR.equals(cronAttrs[4].trim()) && 
						isNotEmptyOrNull(cronAttrs[5]) && AppConstants.WEEKDAY_RANGE.equals(cronAttrs[5].trim())
						) {
					type = AppConstants.LABEL_WORKDAY;
				}
			}
		} catch(Exception e) {
			
		}
		return type;
	}
	
	/**
	 * 根据cron描述提醒
	 * 
	 * @param cron
	 * @return
	 */
	public static String describeReminder(String cron) {
		String description = "";
		// The type is found first because its tests have already checked that the fields parsed
		// below hold only digits.
		String type = parseReminderType(cron);	//提醒类型		
		if(isNotEmptyOrNull(cron)) {
			String[] cronAttrs = cron.split(" ");	//cron属性数组
			Calendar mCalendar = Calendar.getInstance();
			
			mCalendar.setTimeInMillis(System.currentTimeMillis());
			//年
			if(AppConstants.LABEL_YEARLY.equals(type)) {
				// The day field is inserted as stored, not padded, while month, hour and minute
				// are padded. Example: "00 05 08 03 03 ?" gives month 03, day 03, hour 08 and
				// minute 05.
				description = "每年 "+
						padTwoDigits(Integer.parseInt(cronAttrs[4]))+"月"+cronAttrs[3]+"日"+
						padTwoDigits(Integer.parseInt(cronAttrs[2]))+"时"+padTwoDigits(Integer.parseInt(cronAttrs[1]))+"分";
			}else 
			//月
			if(AppConstants.LABEL_MONTHLY.equals(type)) {
				description = "每月"+padTwoDigits(Integer.parseInt(cronAttrs[3]))+"日 "+
						padTwoDigits(Integer.parseInt(cronAttrs[2]))+":"+padTwoDigits(Integer.parseInt(cronAttrs[1]));
			}else
			//周
			if(AppConstants.LABEL_WEEKLY.equals(type)) {
				// Only the day of week is read back from the calendar. Setting it and then calling
				// get gives the Calendar numbering the switch maps, 1 Sunday through 7 Saturday;
				// for example, field "02" selects case 2, the Monday character.
				mCalendar.set(Calendar.MINUTE, Integer.parseInt(cronAttrs[1]));
				mCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(cronAttrs[2]));
				mCalendar.set(Calendar.DAY_OF_WEEK, Integer.parseInt(cronAttrs[5]));
				int dayOfWeek = mCalendar.get(Calendar.DAY_OF_WEEK);
				String weekday = "";
				switch (dayOfWeek) {
                case 1:
                    weekday = "日";
                    break;
                case 2:
                    weekday = "一";
                    break;
                case 3:
                	weekday = "二";
                    break;
                case 4:
                	weekday = "三";
                    break;
                case 5:
                	weekday = "四";
                    break;
                case 6:
                	weekday = "五";
                    break;
                case 7:
                	weekday = "六";
                    break;
				}
				description = "周"+ weekday+" " +padTwoDigits(Integer.parseInt(cronAttrs[2])) + ":"+padTwoDigits(Integer.parseInt(cronAttrs[1]));
			} else 
				//每天
			if(AppConstants.LABEL_DAILY.equals(type)) {
				description = "每天 "+padTwoDigits(Integer.parseInt(cronAttrs[2])) + ":"+padTwoDigits(Integer.parseInt(cronAttrs[1]));
			}else
				//工作日
				if(AppConstants.LABEL_WORKDAY.equals(type)) {
				description = "工作日 "+padTwoDigits(Integer.parseInt(cronAttrs[2])) + ":"+padTwoDigits(Integer.parseInt(cronAttrs[1]));
				}
		}	
		return description;
	}
	
	/**
	 * Builds a six-field cron from a repeat label and a millisecond time read in the default time
	 * zone; seconds are always "00". An unknown type returns "". Example: for a time at 08:05,
	 * daily gives "00 05 08 * * ?".
	 */
	public static String buildCronExpression(String type, long time) {
		String cron = "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        //0 0 12 * * ?
        //every day
        if(AppConstants.LABEL_DAILY.equals(type)) {
        	cron = "00 " + padTwoDigits(calendar.get(Calendar.MINUTE)) + " " + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + " * * ?";
        } else
        	//every month
        if(AppConstants.LABEL_MONTHLY.equals(type)) {
        	cron = "00 " + padTwoDigits(calendar.get(Calendar.MINUTE)) + " " + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + " " + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH))+ " * ?";
        } else 
        	//every week
        if(AppConstants.LABEL_WEEKLY.equals(type)) {
        	// The Calendar day of week is padded, so a Monday gives "02", which isDigits still
        	// accepts in parseReminderType.
        	cron = "00 " + padTwoDigits(calendar.get(Calendar.MINUTE)) + " " + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + " ? * " + padTwoDigits(calendar.get(Calendar.DAY_OF_WEEK));        	
        } else
        //每年
        if(AppConstants.LABEL_YEARLY.equals(type)) { 
        	// Calendar.MONTH counts from 0, hence the +1: March is 2 and is written "03".
        	cron = "00 " + padTwoDigits(calendar.get(Calendar.MINUTE)) + " " + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + " " + padTwoDigits(calendar.get(Calendar.DAY_OF_MONTH)) + " " + padTwoDigits((calendar.get(Calendar.MONTH)+1))+" ?";
        } else {
        //every workday, from Monday to Friday
        if(AppConstants.LABEL_WORKDAY.equals(type)) {
        	// In Calendar numbering 2 to 6 are Monday to Friday, so the time's own weekday is not
        	// used.
        	cron = "00 " + padTwoDigits(calendar.get(Calendar.MINUTE)) + " " + padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY)) + " ? * 2-6";
        }
        }	
        return cron;
	}
	
	/**
	   * 根据字符串补齐两个数字
	   * @param no
	   * @return
	   */
	private static String padTwoDigits(int no)
	{
		// Only one-character results are padded: 7 gives "07", 12 and 123 stay as they are, and -5
		// stays "-5".
		String arr = no + "";
		if (arr.length() == 1) {
			return "0" + arr;
		} else {
			return arr;
		}
	}
   
	
}
