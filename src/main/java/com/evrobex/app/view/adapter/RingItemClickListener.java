/*
 * Makes the tapped ring the only selected one in the owner's list and reports it to
 * Ring_Select_Activity. It then refreshes the rows and toggles that ring's playback; any exception
 * is printed and swallowed.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

import com.evrobex.app.bean.LocalRing;
import com.evrobex.app.view.Ring_Select_Activity;

class RingItemClickListener implements View.OnClickListener {
	final RingSelectAdapter owner;
	private final LocalRing ring;
	private final Ring_Select_Activity activity;

	RingItemClickListener(RingSelectAdapter adapter,
			Ring_Select_Activity activity, LocalRing ring) {
		this.owner = adapter;
		this.activity = activity;
		this.ring = ring;
	}

	@Override
	public void onClick(View v) {
		try {
			for (LocalRing localRing : this.owner.rings) {
				localRing.setSelected(false);
				// This checks every ring in the list, not just the tapped one, so tab 0 is chosen
				// whenever the list holds the "music/alarm.mp3" path.
				if (localRing.getRingurl()
						.equals("music/alarm.mp3")) {
					this.activity.setSelectedTab(0);
				}
			}
			this.ring.setSelected(true);
			if ((this.owner.context instanceof Ring_Select_Activity)) {
				this.activity.setSelectedRing(this.ring);
			}
			this.owner.clearSelectionAsync();
			this.owner.notifyDataSetChanged();
			this.owner.togglePlay(v);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
