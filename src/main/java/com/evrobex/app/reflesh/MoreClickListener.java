/*
 * Opens the sender detail screen for the reminder stored as the tag of the button it was built
 * with, passing the reminder id and marking the request as coming from the user's own reminder
 * list. The tag is read at click time, so it follows whatever the adapter last bound to that
 * reused button.
 */
package com.evrobex.app.reflesh;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.view.Remind_Sender_Detail_Activity;

/**
 * 点击更多，打开提醒详情
 * 
 */
class MoreClickListener implements View.OnClickListener
{
    private final ImageView moreButton;

    MoreClickListener(RemindListAdapter2 s, ImageView cancelButton2)
    {
        adapter = s;
        moreButton = cancelButton2;
    }

    final RemindListAdapter2 adapter;

    @Override
    public void onClick(View v)
    {

        // The tag must be a RemindInfo; a null tag throws at getRemindId.
        RemindInfo remindInfo2 = (RemindInfo) moreButton.getTag();
        String remindId2 = remindInfo2.getRemindId();

        Intent it = new Intent(adapter.activity, Remind_Sender_Detail_Activity.class);
        it.putExtra("remindId", remindId2);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(AppConstants.IS_MY_REMIND_LIST_KEY, true);

        adapter.activity.startActivity(it);
    }

}
