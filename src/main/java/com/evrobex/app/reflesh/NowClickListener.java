/*
 * Opens Remind_Now_Activity for one reminder with its id and type but no cancel flag, which is
 * what separates it from NowCancelClickListener. The adapter binds it to the first action button
 * of reminders in the FLAG_ONE_A status.
 */
package com.evrobex.app.reflesh;

import android.content.Intent;
import android.view.View;

import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.view.Remind_Now_Activity;

/**
 * 立即提醒
 * 
 */
class NowClickListener implements View.OnClickListener
{
    private final RemindInfo remindInfo;
    final RemindListAdapter2 adapter;

    NowClickListener(RemindListAdapter2 s, RemindInfo remindInfo2)
    {
        adapter = s;
        remindInfo = remindInfo2;
    }

    @Override
    public void onClick(View v)
    {
        Intent it = new Intent(adapter.activity, Remind_Now_Activity.class);
        it.putExtra("remindId", remindInfo.getRemindId());
        it.putExtra("type", remindInfo.getType());
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(it);
    }
}
