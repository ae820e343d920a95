/*
 * Opens the reminder confirmation dialog when a contact's status icon is tapped in
 * SendDetailAdapter's grid. The icon's tag holds the SortModel, which goes to the OK button's
 * RemindConfirmListener; the cancel button gets RemindCancelListener.
 */
package com.evrobex.app.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.view.coustom.address.SortModel;

class RemindDialogListener implements View.OnClickListener {

    final SendDetailAdapter adapter;

    RemindDialogListener(SendDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        SortModel model = (SortModel) v.getTag();
        final AlertDialog dialog = new AlertDialog.Builder(adapter.activity).create();
        // setContentView comes after show() because an AlertDialog installs its own content when
        // first shown, which would replace a layout set earlier; the findViewById calls below need
        // dialog_remind in place.
        dialog.show();
        dialog.setContentView(R.layout.dialog_remind);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        tv_title.setText(adapter.activity.getResources().getText(R.string.remind_liji));
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new RemindConfirmListener(this, dialog, model));
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new RemindCancelListener(this, dialog));
    }
}
