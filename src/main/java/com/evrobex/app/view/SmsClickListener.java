package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 给联系人发短信
 */
class SmsClickListener implements View.OnClickListener {
    final Contact_Detail_Activity activity;
    private final AlertDialog dialog;

    SmsClickListener(Contact_Detail_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("smsto:" + activity.phoneText.getText().toString()));
        activity.startActivity(intent);
    }
}
