/*
 * Opens a confirmation dialog when a delete button is tapped. The dialog's OK button gets a
 * DeleteConfirmListener that asks the adapter to delete this reminder, and its cancel button gets
 * a DeleteCancelListener that only closes the dialog.
 */
package com.evrobex.app.reflesh;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.RemindInfo;

/**
 * 删除提醒按钮点击事件
 */
class DeleteClickListener2 implements View.OnClickListener
{
    final RemindListAdapter2 adapter;

    DeleteClickListener2(RemindListAdapter2 s, RemindInfo remindInfo2)
    {
        adapter = s;
        remindInfo = remindInfo2;
    }

    private final RemindInfo remindInfo;

    @Override
    public void onClick(View v)
    {
        final AlertDialog dialog = new AlertDialog.Builder(adapter.activity).create();
        // The custom layout is set after show() because showing an AlertDialog installs its own
        // content, which would replace a layout set earlier and leave tv_title, tv_ok and
        // tv_cancel unfound.
        dialog.show();
        dialog.setContentView(R.layout.dialog_remind);
        ((TextView) dialog.findViewById(R.id.tv_title)).setText("真的要删除提醒吗?");
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new DeleteConfirmListener(this, dialog, remindInfo));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new DeleteCancelListener(this, dialog));
    }
}
