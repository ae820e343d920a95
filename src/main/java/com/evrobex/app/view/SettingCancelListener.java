/*
 * Click handler for a settings dialog's cancel button: onClick dismisses the AlertDialog given to
 * the constructor and does nothing else.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class SettingCancelListener implements View.OnClickListener {

    final Setting_Activity activity;
    private final AlertDialog dialog;

    SettingCancelListener(Setting_Activity setting_Activity, AlertDialog alertDialog) {
        this.activity = setting_Activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
