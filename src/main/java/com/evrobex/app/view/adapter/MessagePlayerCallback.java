/*
 * Receives AudioPlayer events for RemindListAdapter. Preparation sets the shared static playState
 * to 2; completion sets it to 3 and sends the stored Message to the owner's handler, with the view
 * as obj and what set to 0.
 */
package com.evrobex.app.view.adapter;

import android.media.MediaPlayer;
import android.os.Message;
import android.view.View;

import com.evrobex.app.util.AudioPlayer;

class MessagePlayerCallback implements AudioPlayer.AudioPlayerListener {
	final RemindListAdapter owner;
	private final Message message;
	private final View view;

	MessagePlayerCallback(RemindListAdapter adapter, Message message,
			View view) {
		this.owner = adapter;
		this.message = message;
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		RemindListAdapter.playState = 2;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		RemindListAdapter.playState = 3;
		this.message.obj = this.view;
		this.message.what = 0;
		this.owner.handler.sendMessage(this.message);
	}
}
