/*
 * Calls the owner's prepareVoice on the stored view. Unlike DelayedViewClickTask, it leaves
 * playState alone and lets exceptions propagate.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class ViewClickTask implements Runnable {
	final RemindListAdapter owner;
	private final View view;

	ViewClickTask(RemindListAdapter adapter, View view) {
		this.owner = adapter;
		this.view = view;
	}

	@Override
	public void run() {
		this.owner.prepareVoice(this.view);
	}
}
