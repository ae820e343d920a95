/*
 * Handles a tap on a contact group's check icon. It flips the selected flag of the group at the
 * icon's tagged row position, swaps the icon to match, and asks the adapter to rebind.
 */
package com.evrobex.app.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.bean.Recent_Contacts_Info;

class ContactCheckListener implements View.OnClickListener {

	final ContactListAdapter adapter;

	ContactCheckListener(ContactListAdapter contactlistadapter) {
		adapter = contactlistadapter;
	}

	public void onClick(View view) {
		// The tag is the row position that ContactListAdapter.getView puts on the icon before
		// attaching this listener.
		int i = ((Integer) view.getTag()).intValue();
		ImageView imageview = (ImageView) view.findViewById(R.id.iv_contact);
		Recent_Contacts_Info recentcontactsinfo = (Recent_Contacts_Info) adapter.contacts
				.get(i);
		if (recentcontactsinfo.isSelected()) {
			recentcontactsinfo.setSelected(false);
			imageview.setImageResource(R.drawable.register_wh_unchecked);
		} else {
			recentcontactsinfo.setSelected(true);
			imageview.setImageResource(R.drawable.register_wh_checked);
		}
		adapter.notifyDataSetChanged();
	}
}
