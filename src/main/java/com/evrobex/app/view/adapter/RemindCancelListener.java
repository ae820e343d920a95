/*
 * Closes the reminder confirmation dialog opened by RemindDialogListener; no reminder is sent.
 */
package com.evrobex.app.view.adapter;

import android.app.AlertDialog;
import android.view.View;

class RemindCancelListener implements View.OnClickListener {

    final RemindDialogListener listener;
    private final AlertDialog dialog;

    RemindCancelListener(RemindDialogListener listener, AlertDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }

}
