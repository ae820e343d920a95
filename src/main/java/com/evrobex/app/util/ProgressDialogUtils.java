/*
 * Shows progress dialogs and keeps each one in a static list, so dismissProgress closes all of
 * them rather than only the latest. currentDialog points at the dialog shown most recently.
 */
package com.evrobex.app.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ProgressDialogUtils {
	public static ProgressDialog currentDialog;
	private static List<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	public static void showProgress(Context context, String msg) {
		currentDialog = new ProgressDialog(context);
		currentDialog.setCanceledOnTouchOutside(false);
		currentDialog.setMessage(msg);
		currentDialog.show();
		dialogs.add(currentDialog);
	}

	public static void dismissProgress() {

		if (dialogs != null) {
			for (ProgressDialog dialog : dialogs) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			// Clearing the list stops the static field from holding dismissed dialogs and their
			// contexts.
			dialogs.clear();
		} else {
			if (currentDialog != null && currentDialog.isShowing()) {
				currentDialog.dismiss();
			}
		}
	}
}
