/*
 * Backs a list of RemindInfo entries with rows inflated from lv_item_home, a layout holding today,
 * tomorrow and later sections. For each row it looks up the sections' child views through
 * ViewFinder.findViewCached. It then checks the entry's remind time with CalendarUtils2 against
 * today and, failing that, tomorrow. setReminds replaces the list without notifying, so callers
 * must call notifyDataSetChanged after swapping.
 */
package com.evrobex.app.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.util.CalendarUtils2;
import com.evrobex.app.util.ViewFinder;

import java.util.Calendar;
import java.util.List;

public class ReminderAdapter extends BaseAdapter
{
    private List<RemindInfo> reminds;
    private Context context;
    private SharedPreferences preferences;
    private boolean expanded = false;

    public ReminderAdapter(Context context, List<RemindInfo> reminds, boolean expanded)
    {
        this.context = context;
        this.reminds = reminds;
        // Opens the app's private shared preferences file named config; the handle is kept for the
        // adapter's lifetime.
        this.preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public List<RemindInfo> getReminds()
    {
        return reminds;
    }

    public void setReminds(List<RemindInfo> reminds)
    {
        this.reminds = reminds;
    }

    @Override
    public int getCount()
    {
        return reminds.size();
    }

    @Override
    public Object getItem(int arg0)
    {
        return null;
    }

    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The list must be non-null and position within it, since the entry is read before any
        // view work.
        RemindInfo info = reminds.get(position);
        View view;
        // Inflates only for a new row; a recycled convertView is reused as it is.
        if (convertView == null)
        {
            view = View.inflate(context, R.layout.lv_item_home, null);
        }
        else
        {
            view = convertView;
        }
        // Each section has the same parts: container, date header, date text, add icon, content
        // area, arrow and expand area. They are fetched by id for today, tomorrow and later in
        // turn.
        LinearLayout today_linearLayout = ViewFinder.findViewCached(view, R.id.today_linearlayout01);
        RelativeLayout today_relative01 = ViewFinder.findViewCached(view, R.id.today_relative_date);
        TextView today_tv = ViewFinder.findViewCached(view, R.id.today_tv_date);
        ImageView today_tv_add = ViewFinder.findViewCached(view, R.id.tv_add);
        RelativeLayout today_relative02 = ViewFinder.findViewCached(view, R.id.today_relative01);
        View today_lv = ViewFinder.findViewCached(view, R.id.view_content);
        ImageView today_iv = ViewFinder.findViewCached(view, R.id.today_iv_jiantou);

        LinearLayout today_zhank = ViewFinder.findViewCached(view, R.id.ll_today_zhankai);

        LinearLayout tomorrow_linearLayout = ViewFinder.findViewCached(view, R.id.tomorrow_linearlayout02);
        RelativeLayout tomorrow_relative01 = ViewFinder.findViewCached(view, R.id.tomorrow_relative_date);
        TextView tomorrow_tv = ViewFinder.findViewCached(view, R.id.tomorrow_tv_date);
        ImageView tomorrow_tv_add = ViewFinder.findViewCached(view, R.id.tomorrow_tv_add);
        RelativeLayout tomorrow_relative02 = ViewFinder.findViewCached(view, R.id.tomorrow_relative01);
        View tomorrow_lv = ViewFinder.findViewCached(view, R.id.tomorrow_view_content);
        ImageView tomorrow_iv = ViewFinder.findViewCached(view, R.id.tomorrow_iv_jiantou);

        LinearLayout tomorrow_zhankai = ViewFinder.findViewCached(view, R.id.tomorrow_ll_zhankai);

        LinearLayout post_linearLayout = ViewFinder.findViewCached(view, R.id.yihou_linearlayout03);
        RelativeLayout post_relative01 = ViewFinder.findViewCached(view, R.id.yihou_relative_date);
        TextView post_tv = ViewFinder.findViewCached(view, R.id.yihou_tv_date);
        ImageView post_tv_add = ViewFinder.findViewCached(view, R.id.yihou_tv_add);
        RelativeLayout post_relative02 = ViewFinder.findViewCached(view, R.id.yihou_relative01);
        View post_lv = ViewFinder.findViewCached(view, R.id.yihou_view_content);
        ImageView post_iv = ViewFinder.findViewCached(view, R.id.yihou_iv_jiantou);
        LinearLayout post_zhankai = ViewFinder.findViewCached(view, R.id.yihou_zhankai);

        // The remind time is read as epoch milliseconds and loaded into a Calendar in the default
        // time zone.
        long timeMilles = Long.valueOf(info.getRemindTime());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMilles);
        // The tomorrow check runs only when the entry is not today.
        boolean todayFlag = CalendarUtils2.isToday(calendar);
        if (!todayFlag)
        {
            CalendarUtils2.isTomorrow(calendar);
        }

        return view;
    }
}
