/*
 * Click listener that only dismisses the AlertDialog it was built with; the stored BaseActivity is
 * never read by onClick.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class BaseDismissClickListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final BaseActivity activity;

    BaseDismissClickListener(BaseActivity baseactivity, AlertDialog alertdialog)
    {
        activity = baseactivity;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

}
