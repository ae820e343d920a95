/*
 * Receives player callbacks for one clip. On prepare it marks the shared state playing (2). On
 * completion it marks the state idle (3) and sends the stored Message, carrying the clicked label,
 * to the adapter's handler to reset its background.
 */
package com.evrobex.app.view.adapter;

import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import com.evrobex.app.util.AudioPlayer;

class QuickAudioPlayerListener implements AudioPlayer.AudioPlayerListener {

	private final View view;
	private final Message message;
	final QuickAudioAdapter adapter;

	QuickAudioPlayerListener(QuickAudioAdapter quickaudioadapter, Message msg,
			View v) {
		adapter = quickaudioadapter;
		message = msg;
		view = v;
	}

	@Override
	public void onPrepared(MediaPlayer mediaplayer) {
		// playing
		QuickAudioAdapter.playState = 2;
	}

	@Override
	public void onCompletion(MediaPlayer mediaplayer) {
		// idle
		QuickAudioAdapter.playState = 3;
		message.obj = view;
		message.what = 0;
		adapter.handler.sendMessage(message);
	}
}
