/*
 * Opens Contact_Detail_Activity for a tapped contact name, passing that contact's phone number as
 * the "cellPhone" extra.
 */
package com.evrobex.app.view.adapter;

import android.content.Intent;
import android.view.View;

import com.evrobex.app.view.Contact_Detail_Activity;
import com.evrobex.app.view.coustom.address.SortModel;

class ContactDetailClickListener implements View.OnClickListener {
	final SmartRemindDetailAdapter owner;

	ContactDetailClickListener(SmartRemindDetailAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
		// The tag is the row index that SmartRemindDetailAdapter.getView sets on the name view,
		// and it is used to index the owner's contacts list.
		int tag = ((Integer) v.getTag()).intValue();
		SortModel user = ((SortModel) this.owner.contacts.get(tag));
		Intent intent = new Intent(this.owner.activity,
				Contact_Detail_Activity.class);
		intent.putExtra("cellPhone", user.getPhonenum());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.owner.activity.startActivity(intent);
	}
}
