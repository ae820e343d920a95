/*
 * Turns the wheel picker's chosen value into the fragment's remindTime string, then refreshes the
 * time label and, when present, a RecommendRemind bean. It reads timePicker and repeatType from
 * BaseFragment_RemindCreate and writes remindTime. Both the label and the cron expression use
 * whatever repeatType holds at the moment of the click. Every failure is swallowed by the catch.
 */
package com.evrobex.app.fragment;

import android.content.DialogInterface;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.RecommendRemind;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;

import java.util.Calendar;

/**
 * Confirm handler for the time picker dialog of BaseFragment_RemindCreate.
 *
 * <p>Rebuilds the picked date and time, shows the formatted time in the TextView and, if a
 * RecommendRemind bean is attached as the tag, sets its cron expression and remind time
 * from the chosen time.
 */
class RemindTimeConfirmListener implements DialogInterface.OnClickListener {
    final BaseFragment_RemindCreate fragment;
    private final TextView timeView;

    RemindTimeConfirmListener(BaseFragment_RemindCreate fragment, TextView timeView) {
        this.fragment = fragment;
        this.timeView = timeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            String wheelTime = fragment.timePicker.getFormattedDate();
            Logger.debug("BaseFragment_RemindCreate", "  whell time:" + wheelTime
                    + " zq_CronExp:" + fragment.repeatType);
            // picked value is "<date> <hour>:<minute>"
            if (ReminderFormatter.isNotEmptyOrNull(wheelTime)) {
                // A value with no space or no colon throws an index exception, and a non-numeric
                // part throws NumberFormatException. Both happen before remindTime is written, so
                // a bad value leaves the fragment unchanged.
                String[] dateTime = wheelTime.split(" ");
                String date = dateTime[0];
                String[] hourMinute = dateTime[1].split(":");
                int hour = Integer.parseInt(hourMinute[0]);
                int minute = Integer.parseInt(hourMinute[1]);

                // Hour and minute are parsed to ints and re-joined through padTwoDigits. The
                // stored string is what parseMinuteToMillis reads below.
                fragment.remindTime = date + " " + fragment.padTwoDigits(hour)
                        + ":" + fragment.padTwoDigits(minute);

                Calendar calendarRemindTime = Calendar.getInstance();
                // The Calendar is built from the string just stored, so the label reflects exactly
                // the value kept in remindTime.
                calendarRemindTime.setTimeInMillis(TimestampUtils.parseMinuteToMillis(fragment.remindTime));
                timeView.setText(fragment.formatRemindTime(calendarRemindTime, fragment.repeatType));
                // Any object stored under tag key R.id.tv_time is cast to RecommendRemind. A
                // different type would throw ClassCastException, which the catch swallows after
                // the label was already updated.
                if (timeView.getTag(R.id.tv_time) != null) {
                    RecommendRemind recommendRemind = (RecommendRemind) timeView.getTag(R.id.tv_time);
                    // The same millis value feeds both the cron expression and the bean's remind
                    // time, so the two stay consistent.
                    long millis = TimestampUtils.parseMinuteToMillis(fragment.remindTime);
                    String cronExp = ReminderFormatter.buildCronExpression(fragment.repeatType, millis);
                    Logger.info("BaseFragment_RemindCreate", " REMIND ADD zq_CronExp:" + fragment.repeatType
                            + " cronExp:" + cronExp);
                    recommendRemind.setCronExp(cronExp);
                    recommendRemind.setRemindTime(millis);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
