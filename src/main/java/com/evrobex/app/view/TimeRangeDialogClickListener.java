/*
 * Dialog button listener that reads the wheel picker's selected value, splits it into date and
 * time, and writes the date followed by the hour and minute, each formatted by
 * BaseActivity.padTwoDigits, into the given TextView.
 */
package com.evrobex.app.view;

import android.content.DialogInterface;
import android.widget.TextView;

import com.evrobex.app.util.ReminderFormatter;

class TimeRangeDialogClickListener implements android.content.DialogInterface.OnClickListener {

    private final TextView view;
    final BaseActivity_SlidingMenu menu;

    TimeRangeDialogClickListener(BaseActivity_SlidingMenu baseactivity_slidingmenu, TextView textview)
    {
        menu = baseactivity_slidingmenu;
        view = textview;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        try
        {
            // Selected value looks like "<date> <hour>:<minute>"
            String s = menu.wheelPicker.getFormattedDate();
            boolean flag = ReminderFormatter.isNotEmptyOrNull(s);
            if(flag)
            {
                // The date part is kept as it is; only the time part is split on ':' and rebuilt.
                String[] as = s.split(" ");
                String s1 = as[0];
                String[] as1 = as[1].split(":");
                // A value without a space or without ':' throws ArrayIndexOutOfBoundsException,
                // and a non-numeric part throws NumberFormatException; both are caught and
                // printed, leaving the text unchanged.
                int j = Integer.parseInt(as1[0]);
                int k = Integer.parseInt(as1[1]);
                // The text is rebuilt as the date, a space, the formatted hour, ':' and the
                // formatted minute.
                StringBuilder stringbuilder = (new StringBuilder(String.valueOf(s1))).append(" ");
                String s3 = BaseActivity.padTwoDigits(j);
                StringBuilder stringbuilder1 = stringbuilder.append(s3).append(":");
                String s4 = BaseActivity.padTwoDigits(k);
                String s5 = stringbuilder1.append(s4).toString();
                view.setText(s5);
            }
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
