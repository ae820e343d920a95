package com.evrobex.app.receivers;

import android.media.MediaPlayer;

import com.evrobex.app.util.AudioPlayer;

/**
 * 推送提示音播完后释放播放器
 */
class PlayerStopListener implements AudioPlayer.AudioPlayerListener {
	final PushDemoReceiver receiver;

	PlayerStopListener(PushDemoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
	}
}
