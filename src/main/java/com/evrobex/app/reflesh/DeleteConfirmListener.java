/*
 * Confirm button handler for the delete dialog: it closes the dialog, then hands the reminder to
 * the adapter's deleteRemind, which sends the delete request whose reply DeleteResponseCallback
 * handles.
 */
package com.evrobex.app.reflesh;

import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.bean.RemindInfo;

class DeleteConfirmListener implements View.OnClickListener
{
    final DeleteClickListener2 deleteClickListener;

    DeleteConfirmListener(DeleteClickListener2 deleteClickListener, AlertDialog dialog2, RemindInfo remindInfo2)
    {
        this.deleteClickListener = deleteClickListener;
        dialog = dialog2;
        remindInfo = remindInfo2;
    }

    private final AlertDialog dialog;
    private final RemindInfo remindInfo;

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        deleteClickListener.adapter.deleteRemind(remindInfo);
    }
}
