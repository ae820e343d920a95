/*
 * Click handler for a reminder-delete confirmation: it hands the stored phone, nickname, notify
 * flag and remind id to the sender-detail activity's deleteRemind, then closes the dialog it was
 * built with.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    final Remind_Sender_Detail_Activity activity;
    private final String phone;
    private final String nickname;
    private final boolean withNotify;
    private final String remindId;
    private final AlertDialog dialog;

    ConfirmClickListener(Remind_Sender_Detail_Activity activity, String phone, String nickname, boolean withNotify, String remindId, AlertDialog dialog) {
        this.activity = activity;
        this.phone = phone;
        this.nickname = nickname;
        this.withNotify = withNotify;
        this.remindId = remindId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.deleteRemind(phone, nickname, withNotify, remindId);
        // The dialog closes only after deleteRemind has been called.
        dialog.dismiss();
    }
}
