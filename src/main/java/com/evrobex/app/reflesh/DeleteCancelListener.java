/*
 * Cancel button handler for the delete confirmation dialog that DeleteClickListener2 builds: it
 * only dismisses that dialog, so the reminder is left untouched.
 */
package com.evrobex.app.reflesh;

import android.app.AlertDialog;
import android.view.View;

class DeleteCancelListener implements View.OnClickListener
{
    final DeleteClickListener2 deleteClickListener;

    DeleteCancelListener(DeleteClickListener2 deleteClickListener, AlertDialog dialog2)
    {
        this.deleteClickListener = deleteClickListener;
        dialog = dialog2;
    }

    private final AlertDialog dialog;

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
    }
}
