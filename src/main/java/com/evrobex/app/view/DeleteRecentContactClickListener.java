/*
 * Confirms deletion of a recent-contact entry in Group_Detail_Activity. It closes the dialog,
 * removes the local row for the current uid and groupId, and then triggers a recent-contacts
 * upload.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.util.ReminderFormatter;

class DeleteRecentContactClickListener implements View.OnClickListener {
  final Group_Detail_Activity activity;
	private final AlertDialog dialog;

	DeleteRecentContactClickListener(Group_Detail_Activity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Both ids must be non-empty. Otherwise nothing is deleted or uploaded.
		if (ReminderFormatter.isNotEmptyOrNull(activity.uid)
				&& ReminderFormatter.isNotEmptyOrNull(activity.groupId)) {
			activity.dao.delete_Recent_Contacts_Info_BY_ID(activity.uid, activity.groupId);
			activity.uploadRecentContacts(true);
		}
	}
}
