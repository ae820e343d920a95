/*
 * Handles a choice in the popup list of time formats. The chosen string closes the popup, becomes
 * the title text and is stored as activity.dateFormatType. If a time is already chosen, that time
 * is shown again in the new format.
 */
package com.evrobex.app.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;

import java.util.Calendar;

class TimePickerItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final String options[];
    private final PopupWindow popup;
    private final TextView timeView;
    private final TextView titleView;
    final BaseActivity activity;

    TimePickerItemClickListener(BaseActivity baseactivity, String[] as, PopupWindow popupwindow, TextView textview, TextView textview1)
    {
        activity = baseactivity;
        options = as;
        popup = popupwindow;
        titleView = textview;
        timeView = textview1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // Null or empty entries are ignored and the popup stays open; position i must be within
        // options.
        if(options != null && ReminderFormatter.isNotEmptyOrNull(options[i]))
        {
            popup.dismiss();
            titleView.setText(options[i]);
            activity.dateFormatType = options[i];
            // Re-render the already chosen time in the newly selected format
            if(ReminderFormatter.isNotEmptyOrNull(activity.sessionId))
            {
                Calendar calendar2 = Calendar.getInstance();
                // activity.sessionId is read as the chosen time, which
                // TimestampUtils.parseMinuteToMillis turns into epoch milliseconds;
                // formatRemindTime then renders it with the newly stored format type.
                calendar2.setTimeInMillis(TimestampUtils.parseMinuteToMillis(activity.sessionId));
                String s2 = activity.formatRemindTime(calendar2, activity.dateFormatType);
                timeView.setText(s2);
            }
        }
    }
}
