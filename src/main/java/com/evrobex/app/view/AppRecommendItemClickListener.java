/*
 * Handles taps on the recommended-apps list. It looks up the tapped entry by position in the same
 * list that was given to the adapter. It then opens that entry's download address with a VIEW
 * intent, started from the activity held by the callback that built the list, or shows a short
 * toast when the entry has no address.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.evrobex.app.bean.YinYongTuiJian_Info;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;

import java.util.List;

class AppRecommendItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    private final List items;
    final AppRecommendListCallback parent;

    AppRecommendItemClickListener(AppRecommendListCallback apprecommendlistcallback, List list)
    {
        parent = apprecommendlistcallback;
        items = list;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // A null or empty list means taps are ignored. Position i indexes the list directly, so
        // the list must be in the adapter's order.
        if(items != null && items.size() > 0)
        {
            YinYongTuiJian_Info yinyongtuijian_info = (YinYongTuiJian_Info)items.get(i);
            if(ReminderFormatter.isNotEmptyOrNull(yinyongtuijian_info.getDownloadUrl()))
            {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Uri.parse does not validate the address; the system chooses an app able to view
                // the resulting URI.
                Uri uri = Uri.parse(yinyongtuijian_info.getDownloadUrl());
                intent.setData(uri);
                parent.activity.startActivity(intent);
            } else
            {
                // The toast uses the application context, so it is not tied to the activity's
                // window.
                ToastUtils.showShortToastIn(parent.activity.getApplicationContext(), "\u8df3\u8f6c\u5931\u8d25");
            }
        }
    }
}
