/*
 * Confirms a reminder from the dialog opened by RemindDialogListener: it closes the dialog, then
 * sends a reminder to the chosen contact's user id through SendDetailAdapter.sendRemind. Without a
 * remindId on the adapter no request is made and a "提醒失败" toast appears instead.
 */
package com.evrobex.app.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evrobex.app.view.coustom.address.SortModel;

class RemindConfirmListener implements View.OnClickListener {

    final RemindDialogListener listener;
    private final AlertDialog dialog;
    private final SortModel model;

    RemindConfirmListener(RemindDialogListener listener, AlertDialog dialog, SortModel model) {
        this.listener = listener;
        this.dialog = dialog;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (listener.adapter.remindId != null) {
            listener.adapter.sendRemind(model.getUserId());
        } else {
            Toast.makeText(listener.adapter.activity, "提醒失败", Toast.LENGTH_SHORT).show();
        }
    }

}
