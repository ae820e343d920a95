/*
 * Removes the tapped contact from RemindContactAdapter only in edit mode, using the index in the
 * icon's tag. It turns edit mode off when removing the single remaining contact.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class RemindContactRemoveListener implements View.OnClickListener {

	private final int position;
	final RemindContactAdapter adapter;

	RemindContactRemoveListener(RemindContactAdapter remindcontactadapter,
			int i) {
		adapter = remindcontactadapter;
		position = i;
	}

	public void onClick(View view) {
		if (!adapter.editMode)
			return;
		if (position == adapter.models.size() - 1
				&& adapter.models.size() == 1) {
			adapter.editMode = false;
		}
		int i = ((Integer) view.getTag()).intValue();
		adapter.models.remove(i);
		adapter.notifyDataSetChanged();
	}
}
