package com.evrobex.app.view;

import android.view.View;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.RecommendRemind;

/**
 * Opens the time picker for one recommended remind row.
 */
class TuijianItemClickListener implements View.OnClickListener {

    final Remind_Tuijian_Add_Activity.RemindAddAdapter adapter;
    private final RecommendRemind remind;

    TuijianItemClickListener(Remind_Tuijian_Add_Activity.RemindAddAdapter adapter, RecommendRemind remind) {
        this.adapter = adapter;
        this.remind = remind;
    }

    @Override
    public void onClick(View view) {
        // the plain tag holds the time format; the remind is stored under the tv_time key for the picker
        String format = (String) view.getTag();
        // Both activity fields are set before the picker opens.
        adapter.activity.sessionId = remind.getRemindTime()+"";
        adapter.activity.dateFormatType = format;
        // Storing the remind under a key leaves the plain tag, which holds the format, untouched.
        view.setTag(R.id.tv_time, remind);
        adapter.activity.showTimePicker((TextView) view);
    }
}
