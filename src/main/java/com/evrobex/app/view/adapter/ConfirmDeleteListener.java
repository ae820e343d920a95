/*
 * Confirms removal of one recent contact: it closes the confirmation dialog, then asks the owning
 * RecentContactsAdapter, reached through the parent click listener, to delete the record it was
 * built with.
 */
package com.evrobex.app.view.adapter;

import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.bean.Recent_Contacts_Info;

class ConfirmDeleteListener implements View.OnClickListener {
	final RecentDeleteClickListener parent;

	private final AlertDialog dialog;

	private final Recent_Contacts_Info info;

	ConfirmDeleteListener(RecentDeleteClickListener recentDeleteClickListener,
			AlertDialog alertDialog, Recent_Contacts_Info key) {
		parent = recentDeleteClickListener;
		dialog = alertDialog;
		info = key;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		parent.adapter.deleteRecentContact(info);
	}
}
