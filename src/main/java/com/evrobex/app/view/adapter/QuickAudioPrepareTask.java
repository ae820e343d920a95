/*
 * Worker-thread task that marks the shared playState loading (1), then prepares and plays the clip
 * of the given label. Any escaping exception is printed.
 */
package com.evrobex.app.view.adapter;

import android.view.View;

class QuickAudioPrepareTask implements Runnable {

	private final View targetView;
	final QuickAudioAdapter adapter;

	QuickAudioPrepareTask(QuickAudioAdapter quickaudioadapter, View view) {
		adapter = quickaudioadapter;
		targetView = view;
	}

	public void run() {
		// mark as loading
		QuickAudioAdapter.playState = 1;
		try {
			adapter.prepareAudio(targetView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
