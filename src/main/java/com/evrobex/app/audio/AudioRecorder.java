package com.evrobex.app.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.evrobex.app.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音机（单例）：用麦克风录 16 位单声道 PCM，停止时写成 WAV 文件（上传时 type 为 wav）。
 * 每次开始录音都覆盖同一个文件。
 */
public class AudioRecorder {
	private static final String TAG = "AudioRecorder";
	/** 开始录音成功 */
	public static final int SUCCESS = 1000;
	/** 已在录音 */
	public static final int E_RECORDING = 1002;
	/** 录音设备无法启动（无麦克风或没有录音权限）或文件写不了 */
	public static final int E_START = 1003;

	private static final int SAMPLE_RATE = 16000;
	private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
	private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private static final int HEADER_SIZE = 44;

	private static AudioRecorder instance;

	private final File recordFile;
	private AudioRecord audioRecord;
	private Thread writer;
	private volatile boolean recording;

	private AudioRecorder(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		recordFile = new File(dir, "record.wav");
	}

	public static synchronized AudioRecorder getInstance(Context context) {
		if (instance == null) {
			instance = new AudioRecorder(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 录音文件；还没录过时文件不存在
	 */
	public File getRecordFile() {
		return recordFile;
	}

	/**
	 * 开始录音，返回 SUCCESS 或错误码（交给 RecordErrorHandler 提示）
	 */
	public synchronized int startRecording() {
		if (recording) {
			return E_RECORDING;
		}
		int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
		if (minSize <= 0) {
			return E_START;
		}
		RandomAccessFile file = null;
		try {
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
					CHANNEL, ENCODING, minSize * 2);
			if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				releaseRecord();
				return E_START;
			}
			file = new RandomAccessFile(recordFile, "rw");
			file.setLength(0);
			file.write(new byte[HEADER_SIZE]);
			audioRecord.startRecording();
		} catch (Exception e) {
			Logger.error(TAG, "录音启动失败 " + e);
			releaseRecord();
			if (file != null) {
				try {
					file.close();
				} catch (IOException ignored) {
				}
			}
			return E_START;
		}
		recording = true;
		final RandomAccessFile out = file;
		final AudioRecord record = audioRecord;
		final byte[] buffer = new byte[minSize];
		writer = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (recording) {
						int n = record.read(buffer, 0, buffer.length);
						if (n < 0) {
							break;
						}
						out.write(buffer, 0, n);
					}
					writeWavHeader(out, (int) (out.length() - HEADER_SIZE));
				} catch (IOException e) {
					Logger.error(TAG, "录音写文件失败 " + e);
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		writer.start();
		return SUCCESS;
	}

	/**
	 * 停止录音，等文件写完再返回；没在录音时什么也不做
	 */
	public synchronized void stopRecording() {
		if (!recording) {
			return;
		}
		recording = false;
		try {
			audioRecord.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		try {
			writer.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		writer = null;
		releaseRecord();
	}

	private void releaseRecord() {
		if (audioRecord != null) {
			audioRecord.release();
			audioRecord = null;
		}
	}

	/**
	 * 44 字节的 RIFF/WAVE 头，字段为小端序
	 */
	private static void writeWavHeader(RandomAccessFile out, int dataLength) throws IOException {
		int byteRate = SAMPLE_RATE * 2;
		byte[] h = new byte[HEADER_SIZE];
		putAscii(h, 0, "RIFF");
		putInt(h, 4, 36 + dataLength);
		putAscii(h, 8, "WAVE");
		putAscii(h, 12, "fmt ");
		putInt(h, 16, 16); // fmt 块长度
		putShort(h, 20, 1); // PCM
		putShort(h, 22, 1); // 单声道
		putInt(h, 24, SAMPLE_RATE);
		putInt(h, 28, byteRate);
		putShort(h, 32, 2); // 每帧字节数
		putShort(h, 34, 16); // 位深
		putAscii(h, 36, "data");
		putInt(h, 40, dataLength);
		out.seek(0);
		out.write(h);
	}

	private static void putAscii(byte[] b, int off, String s) {
		for (int i = 0; i < 4; i++) {
			b[off + i] = (byte) s.charAt(i);
		}
	}

	private static void putInt(byte[] b, int off, int v) {
		putShort(b, off, v);
		putShort(b, off + 2, v >>> 16);
	}

	private static void putShort(byte[] b, int off, int v) {
		b[off] = (byte) v;
		b[off + 1] = (byte) (v >>> 8);
	}
}
