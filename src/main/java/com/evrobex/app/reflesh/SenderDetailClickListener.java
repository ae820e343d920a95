/*
 * Opens the sender detail screen for the reminder tagged on the button passed in, sending its id
 * and the own-list flag. FLAG_ONE_A rows bind it to their third button.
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
class SenderDetailClickListener implements View.OnClickListener
{
    private final ImageView moreButton;

    SenderDetailClickListener(RemindListAdapter2 s, ImageView cancelButton2)
    {
        adapter = s;
        moreButton = cancelButton2;
    }

    final RemindListAdapter2 adapter;

    @Override
    public void onClick(View v)
    {

        // The tag is read at click time, so it reflects the last bind of this reused button; a
        // null tag throws at getRemindId.
        RemindInfo remindInfo = (RemindInfo) moreButton.getTag();
        String remindId = remindInfo.getRemindId();

        Intent it = new Intent(adapter.activity, Remind_Sender_Detail_Activity.class);
        it.putExtra("remindId", remindId);
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        it.putExtra(AppConstants.IS_MY_REMIND_LIST_KEY, true);
        adapter.activity.startActivity(it);
    }
}
