/*
 * Turns a tap on a block-list remove control into an unblockContact call for the row position
 * stored in the view's tag.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class RemoveBlockClickListener implements View.OnClickListener {
	final BlockListAdapter adapter;

	RemoveBlockClickListener(BlockListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		
		adapter.unblockContact(position);
	}
}
