package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.enums.SmartRemindMode;

/**
 * 删除智能提醒对话框的确定按钮
 */
class DeleteReminderClickListener implements View.OnClickListener {
    final SmartRemind_Detail_Activity activity;
    private final AlertDialog dialog;

    DeleteReminderClickListener(SmartRemind_Detail_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.sendRemindRequest(SmartRemindMode.DeleteUserSmartReminder);
    }
}
