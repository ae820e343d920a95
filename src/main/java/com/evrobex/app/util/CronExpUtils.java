/*
 * Computes the next firing time of a repeating reminder from a space-separated rule string and a
 * reference time. getNextTime reads the repeat type through ReminderFormatter, clears the seconds,
 * and applies the minute from token 1. It then moves the time forward by a day, week, month or
 * year. For workday rules it calls getNextWorkdayTime, which asks getNextWorkdayDate for the next
 * working day as yyyy-MM-dd. That search skips Saturdays, Sundays and getHolidays entries, except
 * weekend dates listed by getMakeupWorkdays.
 */
package com.evrobex.app.util;

import android.annotation.SuppressLint;

import com.evrobex.app.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CronExpUtils {

	private static final String TAG = "CronExpUtils";
	   
	public static long getNextTime(String rstmt,long currentTime)
	{
		// The result stays 0 when the type is empty or unrecognised, or when any step throws, for
		// example a rule with fewer than two tokens.
		long rst=0L;
		try{
			//获取闹钟提醒的周期类型
			String type=ReminderFormatter.parseReminderType(rstmt);
			if(ReminderFormatter.isNotEmptyOrNull(type))
			{
				Calendar calendar=Calendar.getInstance();
	            calendar.setTimeInMillis(currentTime);
	            //毫秒置 0 秒钟置 0
	            calendar.set(Calendar.MILLISECOND, 0);
	            calendar.set(Calendar.SECOND, 0);
	           //更新分钟
	            if(ReminderFormatter.isNotEmptyOrNull(rstmt.split(" ")[1])&&ReminderFormatter.isDigits(rstmt.split(" ")[1]))
	            {
					// Only the minute is replaced; the hour keeps its value from currentTime.
					// Example: currentTime 08:47:31 with token "30" becomes 08:30:00 before it is
					// moved forward.
					calendar.set(Calendar.MINUTE, Integer.parseInt(rstmt.split(" ")[1]));
	            }
	           
				if(AppConstants.LABEL_DAILY.equals(type)) //每天 
				{
					calendar.add(Calendar.DATE,1);
					rst=calendar.getTimeInMillis();
				}else if(AppConstants.LABEL_WORKDAY.equals(type)) //每工作日(排除节假日)
				{
					rst=getNextWorkdayTime(calendar);

				}else if(AppConstants.LABEL_WEEKLY.equals(type)) //每周
				{
					// Adding one WEEK_OF_MONTH moves the time forward seven days.
					calendar.add(Calendar.WEEK_OF_MONTH,1);
					rst=calendar.getTimeInMillis();
				}else if(AppConstants.LABEL_MONTHLY.equals(type)) //每个月
				{
					// Calendar.add clamps the day of the month, so the 31st plus one month lands
					// on the last day of a shorter month.
					calendar.add(Calendar.MONTH,1);
					rst=calendar.getTimeInMillis();
				}else if(AppConstants.LABEL_YEARLY.equals(type)) //每年
				{
					calendar.add(Calendar.YEAR,1);
					rst=calendar.getTimeInMillis();
				}				
				
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return rst;
	}
	
	private static long getNextWorkdayTime(Calendar calendar)
	{
		long rst=0;
		try{
			//保留原来的时和分
			 final int HOUR=calendar.get(Calendar.HOUR_OF_DAY);
			 final int MINUTE=calendar.get(Calendar.MINUTE);
			 
			 Date currentDate=new Date(calendar.getTimeInMillis());
			//获取下个工作日日历
			String date=getNextWorkdayDate(currentDate);
			// An empty date string leaves the result at 0.
			if(ReminderFormatter.isNotEmptyOrNull(date))
			{
				calendar.setTimeInMillis(TimestampUtils.parseDateToMillis(date));
				calendar.set(Calendar.HOUR_OF_DAY, HOUR);
				calendar.set(Calendar.MINUTE,MINUTE);
				calendar.set(Calendar.SECOND, 0);
				calendar.set(Calendar.MILLISECOND, 0);
				
			   Logger.info(TAG,"工作日  下一次响铃时间："+TimestampUtils.formatMillis(calendar.getTimeInMillis()));
			   rst=calendar.getTimeInMillis();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return rst;
	}
	
	  @SuppressLint("SimpleDateFormat") 
	  public static String getNextWorkdayDate(Date date) {
		  //定义日期显示格式  用于输出下一个工作日格式
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  //获取日历 
		 Calendar calendar=Calendar.getInstance();
		 calendar.setTime(date);
		 
		String returndate="";
		//获取国家法定的节假日
		List<String> holidays=getHolidays();
		//跳过周末和节假日，周末中的调休日直接返回
		do
		{
		 //加一天
		 calendar.add(Calendar.DATE,1);
		 //下一天的日期
		 returndate = sdf.format(calendar.getTime());
		 
		 //解析日期
		 try {
			 // Parsing the formatted string back drops the time part, so the weekday checks use
			 // midnight of that day.
			 calendar.setTime(sdf.parse(returndate));
			 
			 //是周六或周日则顺延一天
			 while(calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY||calendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY)
			 {
				 //是周六或周日 但是在调休日期里 return date
				 if(getMakeupWorkdays().contains(returndate))
				 {
					 return returndate;
				 }
				 calendar.add(Calendar.DATE,1);
				 returndate = sdf.format(calendar.getTime());
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		}while(holidays.contains(returndate));
		
		return returndate;
	}
	 //法定节假日设置
	 public static List<String> getHolidays()
	  {
		  // A new list is built on every call, so callers may change it freely.
		  List<String> Holidays=new ArrayList<String>();
		 
		  Holidays.add("2015-02-18");
		  Holidays.add("2015-02-19");
		  Holidays.add("2015-02-20");
		  Holidays.add("2015-02-21");
		  Holidays.add("2015-02-22");
		  Holidays.add("2015-02-23");
		  Holidays.add("2015-02-24");
		  
		  Holidays.add("2015-04-06");
		  
		  Holidays.add("2015-05-01");
		  
		  Holidays.add("2015-06-22");
		  
		  Holidays.add("2015-10-01");
		  Holidays.add("2015-10-02");
		  Holidays.add("2015-10-03");
		  Holidays.add("2015-10-04");
		  Holidays.add("2015-10-05");
		  Holidays.add("2015-10-06");
		  Holidays.add("2015-10-07");
		  
		return Holidays;	 
	  }
	 //法定调休日设置
	 public static List<String> getMakeupWorkdays()
	  {
		  // Weekend dates listed here count as working days in getNextWorkdayDate.
		  List<String> MakeupWorkdays=new ArrayList<String>();
		  MakeupWorkdays.add("2015-02-15");
		  MakeupWorkdays.add("2015-02-28");
		  MakeupWorkdays.add("2015-10-10");
		return MakeupWorkdays;	 
	  }
	
}
