/*
 * Click handler that only closes the AlertDialog it was built with, leaving the activity and any
 * reminder untouched.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final Remind_Sender_Detail_Activity activity;
    private final AlertDialog dialog;

    DismissClickListener(Remind_Sender_Detail_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
