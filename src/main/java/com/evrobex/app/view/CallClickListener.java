package com.evrobex.app.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打联系人电话
 */
class CallClickListener implements View.OnClickListener {
    final Contact_Detail_Activity activity;
    private final AlertDialog dialog;

    CallClickListener(Contact_Detail_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + activity.phoneText.getText().toString()));
        activity.startActivity(intent);
    }
}
