/*
 * Opens Remind_Now_Activity in cancel mode for one reminder, passing its id, its type and a cancel
 * flag set to true. RemindListAdapter2 binds it to the second action button while a pending
 * reminder's time has not yet passed.
 */
package com.evrobex.app.reflesh;

import android.content.Intent;
import android.view.View;

import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.view.Remind_Now_Activity;

/**
 * 取消提醒
 * 
 */
class NowCancelClickListener implements View.OnClickListener
{
    private final RemindInfo remindInfo;
    final RemindListAdapter2 adapter;

    NowCancelClickListener(RemindListAdapter2 s, RemindInfo remindInfo2)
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
        it.putExtra("cancel", true);
        it.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(it);
    }
}
