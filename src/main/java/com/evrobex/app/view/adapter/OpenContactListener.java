/*
 * Opens the contact detail screen when the avatar letter of an all-contacts row is tapped, passing
 * the contact's phone number. Contacts with an empty number are ignored.
 */
package com.evrobex.app.view.adapter;

import android.content.Intent;
import android.view.View;

import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.Contact_Detail_Activity;
import com.evrobex.app.view.coustom.address.SortModel;

class OpenContactListener implements View.OnClickListener {
	final RecentContactsAdapter adapter;

	private final SortModel model;

	OpenContactListener(RecentContactsAdapter recentContactsAdapter,
			SortModel sortModel) {
		adapter = recentContactsAdapter;
		model = sortModel;
	}
	@Override
	public void onClick(View v) {
		Logger.log(RecentContactsAdapter.TAG, " sortModel:" + model.getName());
		// The phone number is the only key handed to the detail screen, so a contact without one
		// cannot be opened.
		if(model != null && ReminderFormatter.isNotEmptyOrNull(model.getPhonenum())){
			Intent xijie = new Intent(adapter.activity,Contact_Detail_Activity.class);
	        xijie.putExtra("cellPhone", model.getPhonenum());
	        xijie.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        adapter.activity.startActivity(xijie);
		}
	}
}
