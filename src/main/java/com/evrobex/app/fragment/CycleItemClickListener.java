package com.evrobex.app.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.TimestampUtils;

import java.util.Calendar;

/**
 * Click listener for the repeat option popup of BaseFragment_RemindCreate.
 *
 * <p>When the user selects an option:
 * <ul>
 *   <li>Dismisses the popup</li>
 *   <li>Updates the cycle TextView with the chosen label</li>
 *   <li>Stores the chosen option as {@code fragment.repeatType}</li>
 *   <li>If a remind time is already set, re-displays the formatted time using the new option</li>
 * </ul>
 */
class CycleItemClickListener implements AdapterView.OnItemClickListener {
    final BaseFragment_RemindCreate fragment;
    private final String[] cycleOptions;
    private final PopupWindow popupWindow;
    private final TextView cycleView;
    private final TextView timeView;

    CycleItemClickListener(BaseFragment_RemindCreate fragment,
                           String[] cycleOptions,
                           PopupWindow popupWindow,
                           TextView cycleView,
                           TextView timeView) {
        this.fragment = fragment;
        this.cycleOptions = cycleOptions;
        this.popupWindow = popupWindow;
        this.cycleView = cycleView;
        this.timeView = timeView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null options array or an empty label at this position is ignored: the popup stays open
        // and repeatType is unchanged. position must be inside the array.
        if (cycleOptions != null && ReminderFormatter.isNotEmptyOrNull(cycleOptions[position])) {
            popupWindow.dismiss();
            cycleView.setText(cycleOptions[position]);
            fragment.repeatType = cycleOptions[position];

            // With no time picked yet there is nothing to reformat. Otherwise the shown time is
            // rebuilt, because formatRemindTime takes the new repeatType.
            if (ReminderFormatter.isNotEmptyOrNull(fragment.remindTime)) {
                Calendar calendarRemindTime = Calendar.getInstance();
                calendarRemindTime.setTimeInMillis(TimestampUtils.parseMinuteToMillis(fragment.remindTime));
                timeView.setText(fragment.formatRemindTime(calendarRemindTime, fragment.repeatType));
            }
        }
    }
}
