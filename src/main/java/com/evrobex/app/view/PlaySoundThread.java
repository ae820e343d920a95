/*
 * When started, this thread plays the music/send.ogg asset through a new AudioPlayer, using the
 * activity's application context.
 */
package com.evrobex.app.view;

import com.evrobex.app.util.AudioPlayer;

class PlaySoundThread extends Thread {
	final Change_PersonName_Activity activity;

	PlaySoundThread(Change_PersonName_Activity change_personname_activity) {
		super();
		activity = change_personname_activity;
	}

	@Override
	public void run() {
		new AudioPlayer().play(activity.getApplicationContext(), "music/send.ogg");
	}
}
