package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * Confirm button of a settings dialog. It closes the dialog first and then logs out.
 */
class SettingConfirmListener implements View.OnClickListener {

    final Setting_Activity activity;
    private final AlertDialog dialog;

    SettingConfirmListener(Setting_Activity setting_Activity, AlertDialog alertDialog) {
        this.activity = setting_Activity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.logout();
    }
}
