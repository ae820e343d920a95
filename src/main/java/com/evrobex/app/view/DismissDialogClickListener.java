/*
 * Click listener that dismisses the AlertDialog it was built with; onClick never uses the stored
 * TimelineActivity.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class DismissDialogClickListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final TimelineActivity activity;

    DismissDialogClickListener(TimelineActivity timelineactivity, AlertDialog alertdialog)
    {
        activity = timelineactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
