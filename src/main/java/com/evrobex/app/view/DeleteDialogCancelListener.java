package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

/**
 * 删除智能提醒对话框的取消按钮，只关闭对话框
 */
class DeleteDialogCancelListener implements View.OnClickListener {
    final SmartRemind_Detail_Activity activity;
    private final AlertDialog dialog;

    DeleteDialogCancelListener(SmartRemind_Detail_Activity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
