/*
 * Click handler for a dialog's cancel control in Group_Detail_Activity; it only dismisses the
 * AlertDialog it was built with and changes no other state.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
  final Group_Detail_Activity activity;
	private final AlertDialog dialog;

	CancelDialogClickListener(Group_Detail_Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
