/*
 * Shows a confirmation dialog before a recent contact is removed. OK is wired to
 * ConfirmDeleteListener with the captured record, and cancel to CancelDialogListener.
 */
package com.evrobex.app.view.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;

class RecentDeleteClickListener implements View.OnClickListener {
	final RecentContactsAdapter adapter;

	private final Recent_Contacts_Info info;

	RecentDeleteClickListener(RecentContactsAdapter recentContactsAdapter,
			Recent_Contacts_Info model) {
		adapter = recentContactsAdapter;
		info = model;
	}

	@Override
	public void onClick(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(adapter.activity)
				.create();
		// show() comes before setContentView and findViewById, because the dialog installs its own
		// content when it is first shown and would otherwise replace this layout.
		alertDialog.show();
		alertDialog.setContentView(R.layout.dialog_remind);
		TextView title = (TextView) alertDialog.findViewById(R.id.tv_title);
		title.setText("从最近联系人中移除?");
		TextView ok = (TextView) alertDialog.findViewById(R.id.tv_ok);
		ok.setText("确定");
		ok.setOnClickListener(new ConfirmDeleteListener(this, alertDialog, info));
		alertDialog.findViewById(R.id.tv_cancel).setOnClickListener(new CancelDialogListener(this, alertDialog));
	}
}
