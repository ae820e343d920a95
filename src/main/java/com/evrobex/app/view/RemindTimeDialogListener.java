/*
 * Confirms the time-picker dialog. It reads the wheel's formatted "day hour:minute" text, rebuilds
 * activity.sessionId from it, and converts that to milliseconds for the label in timeView. When
 * timeView carries a RecommendRemind tag under R.id.tv_time, it also stores the new remind time on
 * that tag, along with a cron expression built from dateFormatType. Parse failures in the picker
 * text are printed and change nothing.
 */
package com.evrobex.app.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.RecommendRemind;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;

import java.util.Calendar;

class RemindTimeDialogListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;

    private final TextView timeView;

    RemindTimeDialogListener(BaseActivity activity, TextView timeView) {
        this.activity = activity;
        this.timeView = timeView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            // 获取滑轮日期
            String time = activity.timePicker.getFormattedDate();
            Logger.info("BaseActivity", "  whell time:" + time + " zq_CronExp:" + activity.dateFormatType);

            if (ReminderFormatter.isNotEmptyOrNull(time)) {
                // The text must have a space before the time and a colon inside it. With "d 9:5",
                // the day "d" is kept as given while 9 and 5 pass through padTwoDigits. A missing
                // part throws ArrayIndexOutOfBoundsException, which is caught below.
                String[] s = time.split(" ");
                String day = s[0];
                String[] values = s[1].split(":");
                int h = Integer.parseInt(values[0]);
                int m = Integer.parseInt(values[1]);
                activity.sessionId = new StringBuilder(String.valueOf(day)).append(" ").append(activity.padTwoDigits(h)).append(":")
                        .append(activity.padTwoDigits(m)).toString();

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(TimestampUtils.parseMinuteToMillis(activity.sessionId));
                timeView.setText(activity.formatRemindTime(calendar, activity.dateFormatType));

                if (timeView.getTag(R.id.tv_time) != null) {
                    RecommendRemind remind = (RecommendRemind) timeView.getTag(R.id.tv_time);
                    // Parsed from the same sessionId as the label above, so the tag gets the same
                    // instant the label shows.
                    long remindTime = TimestampUtils.parseMinuteToMillis(activity.sessionId);
                    String cronExp = ReminderFormatter.buildCronExpression(activity.dateFormatType, remindTime);
                    Logger.debug("BaseActivity", " REMIND ADD zq_CronExp:" + activity.dateFormatType + " cronExp:" + cronExp);
                    remind.setCronExp(cronExp);
                    remind.setRemindTime(remindTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
