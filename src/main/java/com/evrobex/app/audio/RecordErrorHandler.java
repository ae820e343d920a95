package com.evrobex.app.audio;

import android.app.Activity;
import android.widget.Toast;

/**
 * 按 AudioRecorder 返回的错误码提示用户
 */
public class RecordErrorHandler {

	public static void handle(Activity activity, int errorCode) {
		String message;
		switch (errorCode) {
		case AudioRecorder.E_RECORDING:
			message = "正在录音";
			break;
		case AudioRecorder.E_START:
			message = "无法启动录音，请检查录音权限";
			break;
		default:
			message = "录音出错（" + errorCode + "）";
			break;
		}
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
