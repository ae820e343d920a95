/*
 * Click listener that opens White_List_Activity from the timeline and then dismisses the dialog it
 * was built with, so the dialog closes after the new screen is requested.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class OpenWhiteListClickListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final TimelineActivity activity;

    OpenWhiteListClickListener(TimelineActivity timelineactivity, AlertDialog alertdialog)
    {
        activity = timelineactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        Intent intent = new Intent(activity, White_List_Activity.class);
        activity.startActivity(intent);
        dialog.dismiss();
    }
}
