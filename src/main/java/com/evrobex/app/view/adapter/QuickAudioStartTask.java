/*
 * Worker-thread task that prepares and plays the clip tagged on the given label, leaving playState
 * untouched beforehand.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class QuickAudioStartTask implements Runnable {

	private final View targetView;
	final QuickAudioAdapter adapter;

	QuickAudioStartTask(QuickAudioAdapter quickaudioadapter, View view) {
		adapter = quickaudioadapter;
		targetView = view;
	}

	public void run() {
		adapter.prepareAudio(targetView);
	}
}
