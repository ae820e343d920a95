/*
 * Clears the selected flag on each ring in the owner's selectedRings list and skips a null list;
 * RingSelectAdapter runs it on a new thread.
 */
package com.evrobex.app.view.adapter;

import com.evrobex.app.bean.LocalRing;

class ClearSelectionTask implements Runnable {
	final RingSelectAdapter owner;

	ClearSelectionTask(RingSelectAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void run() {
		if (this.owner.selectedRings == null)
			return;
		for (LocalRing ring : this.owner.selectedRings)
			ring.setSelected(false);
	}
}
