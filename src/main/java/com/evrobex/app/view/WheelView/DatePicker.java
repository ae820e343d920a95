/*
 * Builds and reads a date picker from three WheelView widgets found by id in a host view: a day
 * wheel, an hour wheel and a minute wheel. A set method fills the day wheel with one label per
 * day, from dayOffset days before now up to one year ahead. It then selects the given date and
 * either configures or hides the time wheels according to showTime. getFormattedDate turns the
 * selected indexes back into text, counting days from the current moment rather than reading the
 * labels. A set method must run before getFormattedDate, because it is the set method that looks
 * the wheels up.
 */
package com.evrobex.app.view.WheelView;

import android.view.View;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.ListConverter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DatePicker
{

    /**
     * Static, so the year bounds are shared by every DatePicker, and the setters below change them
     * for all instances at once.
     */
    private static int MIN_YEAR = 1990;
    private static int MAX_YEAR = 2100;
    public int textSize;
    private WheelView dayWheel;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private View view;
    private boolean showTime;

    /**
     * Number of days before today at which the day list starts. A date's index is its day
     * difference plus this value, and getFormattedDate subtracts it again. With the default 0, the
     * first entry is today.
     */
    private int dayOffset = 0;

    /**
     * Only stores the view. No wheel is looked up until setDate, setDateTime or setDateWithType is
     * called, and showTime defaults to false here.
     */
    public DatePicker(View view)
    {
        this.view = view;
        this.showTime = false;
        setView(view);
    }

    public DatePicker(View view, boolean showTime)
    {
        this.view = view;
        this.showTime = showTime;
        setView(view);
    }

    public View getView()
    {
        return view;
    }

    public void setView(View view)
    {
        this.view = view;
    }

    public static int getMinYear()
    {
        return MIN_YEAR;
    }

    public static void setMinYear(int minYear)
    {
        DatePicker.MIN_YEAR = minYear;
    }

    public static int getMaxYear()
    {
        return MAX_YEAR;
    }

    public static void setMaxYear(int maxYear)
    {
        DatePicker.MAX_YEAR = maxYear;
    }

    public void setDate(int year, int month, int day)
    {
        setDateTime(year, month, day, 0, 0);
    }

    /**
     * Rebuilds the day wheel from scratch on each call, then selects the given date and sets the
     * hour and minute wheels when showTime is on. Month is zero-based, like Calendar.MONTH.
     */
    public void setDateTime(int year, int month, int day, int hour, int minute)
    {
        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setCyclic(false);
        dayWheel.setLabel("");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        // Both calendars carry the current time of day, so the loop stops before the same date one
        // year ahead: 365 entries with dayOffset 0, or 366 when the span holds a leap day.
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, 1);
        List<String> weeks = new ArrayList<String>();
        today.add(Calendar.DAY_OF_MONTH, dayOffset * -1);
        while (today.before(max))
        {
            String dateText = sdf.format(today.getTime());
            String week = "";
            int day_of_week = today.get(Calendar.DAY_OF_WEEK);
            // Calendar numbers Sunday as 1 through Saturday as 7, so each case picks the
            // one-character weekday label that follows the yyyy-MM-dd text.
            switch (day_of_week)
            {
                case 1:
                    week = "日";
                    break;
                case 2:
                    week = "一";
                    break;
                case 3:
                    week = "二";
                    break;
                case 4:
                    week = "三";
                    break;
                case 5:
                    week = "四";
                    break;
                case 6:
                    week = "五";
                    break;
                case 7:
                    week = "六";
                    break;
                default:
                    break;
            }
            weeks.add(dateText + " " + week);
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        ListConverter listConverter = new ListConverter();
        String[] elements = listConverter.toStringArray(weeks);
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(elements));
        Date date = new Date();
        try
        {
            // Month is zero-based, hence the +1; month 0 and day 5 give text ending in -1-5, which
            // the default lenient SimpleDateFormat still parses. On failure the trace is printed
            // and date keeps the current moment.
            date = sdf.parse(year + "-" + (month + 1) + "-" + day);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int differenceDay = CalendarUtils2.getDateDifference(new Date(), date, "d");
        // Adds dayOffset to the day difference so the index lines up with where the list starts.
        int position = differenceDay + dayOffset;
        dayWheel.setCurrentItem(position);
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.min);
        if (showTime)
        {
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCyclic(true);
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(hour);
            Integer[] minutes = new Integer[] { 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 };
            minuteWheel.setAdapter(new ArrayWheelAdapter<Integer>(minutes));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("分");
            // Rounds the minute up to the next 5-minute step. Minute 7 gives 7/5 = 1, plus 1 for
            // the remainder, so index 2, shown as 10. Minute 10 gives index 2 exactly.
            minuteWheel.setCurrentItem(minute / 5 + (minute % 5 > 0 ? 1 : 0));
            // Minutes 56 to 59 round up into the next hour, so the hour wheel moves one forward.
            // From hour 23, the day wheel also moves to the following date.
            if (minute > 55)
            {
                hourWheel.setCurrentItem(hour + 1);
                if (hour == 23)
                {
                    dayWheel.setCurrentItem(position + 1);
                }
            }
        }
        else
        {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }
        int size;
        if (showTime)
        {
            // Integer division happens first. A textSize of 1080 gives 1080/100 = 10, times 3 = 30
            // with time shown, or times 4 = 40 without. Any textSize under 100 gives 0, so assign
            // textSize before calling a set method.
            size = textSize / 100 * 3;
        }
        else
        {
            size = textSize / 100 * 4;
        }
        dayWheel.textSize = size;
        hourWheel.textSize = size;
        minuteWheel.textSize = size;
    }

    // 根据类型来设置WheelView
    public void setDateWithType(String type, int year, int month, int day, int hour, int minute)
    {
        // Same steps as setDateTime, but the day labels depend on type, matched against the
        // AppConstants label constants. Each entry still stands for one consecutive day, so
        // getFormattedDate returns a full date whatever label is shown.
        dayWheel = (WheelView) view.findViewById(R.id.day);
        dayWheel.setCyclic(false);
        dayWheel.setLabel("");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar today = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        max.add(Calendar.YEAR, 1);
        List weeks = new ArrayList();
        today.add(Calendar.DAY_OF_MONTH, dayOffset * -1);
        while (today.before(max))
        {
            String dateText = sdf.format(today.getTime());
            int dayOfMonth = today.get(Calendar.DAY_OF_MONTH);
            String week = "";
            int day_of_week = today.get(Calendar.DAY_OF_WEEK);
            switch (day_of_week)
            {
                case 1:
                    week = "日";
                    break;
                case 2:
                    week = "一";
                    break;
                case 3:
                    week = "二";
                    break;
                case 4:
                    week = "三";
                    break;
                case 5:
                    week = "四";
                    break;
                case 6:
                    week = "五";
                    break;
                case 7:
                    week = "六";
                    break;
                default:
                    break;
            }
            // NONE and YEARLY show the date with its weekday. DAILY and WORKDAY build the same
            // labels but hide the day wheel. WEEKLY shows only a weekday label, and MONTHLY only
            // the day of month. A type matching none of these adds nothing, leaving the wheel
            // without items.
            if (AppConstants.LABEL_NONE.equals(type))
            {
                weeks.add(dateText + " " + week);
            }
            else if (AppConstants.LABEL_DAILY.equals(type))
            {
                weeks.add(dateText + " " + week);
                dayWheel.setVisibility(View.GONE);
            }
            else if (AppConstants.LABEL_WEEKLY.equals(type))
            {
                weeks.add("周" + "  " + week);
            }
            else if (AppConstants.LABEL_MONTHLY.equals(type))
            {
                weeks.add(dayOfMonth + "日" + " ");
                dayWheel.invalidate();
            }
            else if (AppConstants.LABEL_YEARLY.equals(type))
            {
                weeks.add(dateText + " " + week);
            }
            else if (AppConstants.LABEL_WORKDAY.equals(type))
            {
                weeks.add(dateText + " " + week);
                dayWheel.setVisibility(View.GONE);
            }
            today.add(Calendar.DAY_OF_MONTH, 1);
        }
        ListConverter listConverter = new ListConverter();
        String[] elements = listConverter.toStringArray(weeks);
        dayWheel.setAdapter(new ArrayWheelAdapter<String>(elements));
        dayWheel.invalidate();
        Date date = new Date();
        try
        {
            date = sdf.parse(year + "-" + (month + 1) + "-" + day);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int differenceDay = CalendarUtils2.getDateDifference(new Date(), date, "d");
        int position = differenceDay + dayOffset;
        dayWheel.setCurrentItem(position);
        dayWheel.invalidate();
        hourWheel = (WheelView) view.findViewById(R.id.hour);
        minuteWheel = (WheelView) view.findViewById(R.id.min);
        if (showTime)
        {
            hourWheel.setVisibility(View.VISIBLE);
            minuteWheel.setVisibility(View.VISIBLE);
            hourWheel.setAdapter(new NumericWheelAdapter(0, 23));
            hourWheel.setCyclic(true);
            hourWheel.setLabel("时");
            hourWheel.setCurrentItem(hour);
            Integer[] minutes = new Integer[] { 0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55 };
            minuteWheel.setAdapter(new ArrayWheelAdapter<Integer>(minutes));
            minuteWheel.setCyclic(true);
            minuteWheel.setLabel("分");
            minuteWheel.setCurrentItem(minute / 5 + (minute % 5 > 0 ? 1 : 0));
            if (minute > 55)
            {
                hourWheel.setCurrentItem(hour + 1);
                if (hour == 23)
                {
                    dayWheel.setCurrentItem(position + 1);
                }
            }
        }
        else
        {
            hourWheel.setVisibility(View.GONE);
            minuteWheel.setVisibility(View.GONE);
        }
        // 设置文字大小
        int size;
        if (showTime)
        {
            size = textSize / 100 * 3;
        }
        else
        {
            size = textSize / 100 * 4;
        }
        dayWheel.textSize = size;
        hourWheel.textSize = size;
        minuteWheel.textSize = size;
    }

    /**
     * Adds the selected index minus dayOffset, in days, to the current moment. The result follows
     * the index, not the label text.
     */
    public String getFormattedDate()
    {
        StringBuffer sb = new StringBuffer();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() - dayOffset);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (!showTime)
        {
            sb.append(sdf.format(c.getTime()));
        }
        else
        {
            // Hour and minute are appended unpadded, with the minute index scaled back by 5: hour
            // index 9 and minute index 1 give the suffix 9:5.
            sb.append(sdf.format(c.getTime())).append(" ").append(hourWheel.getCurrentItem()).append(":").append(minuteWheel.getCurrentItem() * 5);
        }
        return sb.toString();
    }
}
