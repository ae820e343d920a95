/*
 * Click listener that RingSelectAdapter attaches to each row's selection icon; its onClick does
 * nothing.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class RingImageClickListener implements View.OnClickListener {
	final RingSelectAdapter owner;

	RingImageClickListener(RingSelectAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
