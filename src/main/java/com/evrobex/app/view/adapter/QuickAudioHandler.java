/*
 * Applies playback updates for QuickAudioAdapter on its looper thread. Message 0 sets the shared
 * playState idle (3) and restores the normal background; message 1 shows the pressed one.
 * Exceptions are printed and dropped.
 */
package com.evrobex.app.view.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evrobex.app.R;

class QuickAudioHandler extends Handler {

	final QuickAudioAdapter adapter;

	QuickAudioHandler(QuickAudioAdapter quickaudioadapter) {
		adapter = quickaudioadapter;
	}

	public void handleMessage(Message msg) {
		try {
			View view = (View) msg.obj;
			switch (msg.what) {
			case 0: // 完成
				QuickAudioAdapter.playState = 3;
				view.setBackgroundResource(R.drawable.timeline_video_play_nor);
				break;
			case 1: // 正在播放
				view.setBackgroundResource(R.drawable.timeline_video_play_pre);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
