/*
 * Closes the given AlertDialog on click and does nothing else. Unlike DeleteMessageClickListener,
 * it sends no request and leaves the held activity untouched.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {

    final Message_Activity activity;

    private final AlertDialog dialog;

    DialogDismissClickListener(Message_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
