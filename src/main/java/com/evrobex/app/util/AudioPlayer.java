package com.evrobex.app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

/**
 * MediaPlayer 的封装：每次 play 换一个新的 MediaPlayer，准备好（同步 prepare）后立即开始播放，
 * 所以远程地址要在工作线程里 play。播放不了时 play 抛出 IllegalStateException。
 * 播放出错时 MediaPlayer 也会回调 onCompletion。
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener {

	/**
	 * onPrepared：已开始播放；onCompletion：播放结束（或出错）
	 */
	public interface AudioPlayerListener {
		void onPrepared(MediaPlayer mp);

		void onCompletion(MediaPlayer mp);
	}

	private volatile MediaPlayer player;
	private volatile AudioPlayerListener listener;

	/**
	 * 播放本地文件路径或网络地址
	 */
	public void play(String path) {
		MediaPlayer mp = newPlayer();
		try {
			mp.setDataSource(path);
		} catch (IOException e) {
			release();
			throw new IllegalStateException("cannot play " + path, e);
		}
		start(mp, path);
	}

	/**
	 * 播放 assets 里的文件（如 "music/alarm.mp3"）；以 "/" 开头或带 "://" 的按路径、地址播放
	 */
	public void play(Context context, String source) {
		if (source.startsWith("/") || source.contains("://")) {
			play(source);
			return;
		}
		MediaPlayer mp = newPlayer();
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(source);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} catch (IOException e) {
			release();
			throw new IllegalStateException("cannot play " + source, e);
		}
		start(mp, source);
	}

	private MediaPlayer newPlayer() {
		release();
		MediaPlayer mp = new MediaPlayer();
		mp.setOnCompletionListener(this);
		player = mp;
		return mp;
	}

	private void start(MediaPlayer mp, String source) {
		try {
			mp.prepare();
		} catch (IOException e) {
			release();
			throw new IllegalStateException("cannot play " + source, e);
		}
		mp.start();
	}

	/**
	 * 调用方在 play 之后设置；此时已在播放，所以马上回调 onPrepared
	 */
	public void setListener(AudioPlayerListener listener) {
		this.listener = listener;
		MediaPlayer mp = player;
		if (listener != null && mp != null) {
			listener.onPrepared(mp);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		AudioPlayerListener l = listener;
		if (l != null && mp == player) {
			l.onCompletion(mp);
		}
	}

	public boolean isPlaying() {
		MediaPlayer mp = player;
		try {
			return mp != null && mp.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void pause() {
		MediaPlayer mp = player;
		if (isPlaying()) {
			mp.pause();
		}
	}

	public void stop() {
		MediaPlayer mp = player;
		if (isPlaying()) {
			mp.stop();
		}
	}

	public void release() {
		MediaPlayer mp = player;
		player = null;
		if (mp != null) {
			mp.release();
		}
	}

	public MediaPlayer getPlayer() {
		return player;
	}
}
