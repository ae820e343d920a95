/*
 * Binds RecommendRemind items to rows that show the remind content, then a label followed by the
 * reminder's time of day. The label comes from the item's cron expression when it has one and is
 * otherwise AppConstants.LABEL_NONE. The same label is also stored alone as the time view's tag.
 */
package com.evrobex.app.view.adapter;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.bean.RecommendRemind;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ViewFinder;

import java.util.List;

/**
 *内置模板下的展示提醒信息
 *
 */
public class RemindAddAdapter extends BaseAdapter implements View.OnClickListener {
    private Activity activity;
    private List<RecommendRemind> remindList;
    private static final String TAG = "Remind_Tuijian_Add_Adapter";

    public RemindAddAdapter(Activity activity, List<RecommendRemind> remindList) {
        this.activity = activity;
        this.remindList = remindList;
    }

    public List<RecommendRemind> getRemindList() {
        return remindList;
    }

    public void setRemindList(List<RecommendRemind> remindList) {
        this.remindList = remindList;
    }

    @Override
    public int getCount() {
        return remindList == null ? 0 : remindList.size();
    }

    @Override
    public Object getItem(int arg0) {
        // Returns the position, boxed, rather than the RecommendRemind.
        return arg0;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        if (null == arg1) {
            arg1 = View.inflate(activity, R.layout.lv_remind_tuijian_add_item, null);
        }
        // A null entry leaves the recycled row's views as they were.
        if (remindList != null && remindList.get(arg0) != null) {
            RecommendRemind r = remindList.get(arg0);

            ImageView iv_icon = (ImageView) ViewFinder.findViewCached(arg1, R.id.iv_icon);//图标--暂无
            TextView tv_title = (TextView) ViewFinder.findViewCached(arg1, R.id.tv_title);//标题
            TextView tv_time = (TextView) ViewFinder.findViewCached(arg1, R.id.tv_time);
            if (ReminderFormatter.isNotEmptyOrNull(r.getRemindContent())) {
                tv_title.setText(r.getRemindContent());
            }
            // This default is kept when the cron expression is null or empty.
            String tag = AppConstants.LABEL_NONE;
            if (ReminderFormatter.isNotEmptyOrNull(r.getCronExp())) {
                tag = ReminderFormatter.parseReminderType(r.getCronExp());
            }
            // Only the label goes into the tag, apart from the combined text set below.
            tv_time.setTag(tag);
            long tempTime = r.getRemindTime();
            // HH:mm gives 24-hour time in the device's time zone, so a remindTime at 21:05 local
            // shows "21:05". The label is prefixed with no separator.
            String reminderTime = DateFormat.format("HH:mm", tempTime).toString();
            tv_time.setText(tag + reminderTime);
        }

        return arg1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
