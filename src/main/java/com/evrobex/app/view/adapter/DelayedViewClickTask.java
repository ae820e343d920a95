/*
 * Sets RemindListAdapter's static playState to 1 and then calls prepareVoice on the stored view,
 * printing any exception instead of letting it escape run().
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class DelayedViewClickTask implements Runnable {
	final RemindListAdapter owner;
	private final View view;

	DelayedViewClickTask(RemindListAdapter adapter, View view) {
		this.owner = adapter;
		this.view = view;
	}

	@Override
	public void run() {
		RemindListAdapter.playState = 1;
		try {
			this.owner.prepareVoice(this.view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
