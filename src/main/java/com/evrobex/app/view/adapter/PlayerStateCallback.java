/*
 * Updates RingSelectAdapter's static playState from AudioPlayer events: 2 (STATE_PLAYING) once
 * prepared and 3 (STATE_IDLE) on completion, the value togglePlay reads to decide whether a tap is
 * ignored.
 */
package com.evrobex.app.view.adapter;

import android.media.MediaPlayer;

import com.evrobex.app.util.AudioPlayer;

class PlayerStateCallback implements AudioPlayer.AudioPlayerListener {
	final RingSelectAdapter owner;

	PlayerStateCallback(RingSelectAdapter adapter) {
		this.owner = adapter;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		RingSelectAdapter.playState = 2;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		RingSelectAdapter.playState = 3;
	}
}
