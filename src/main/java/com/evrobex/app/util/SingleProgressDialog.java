/*
 * Holds a single process-wide ProgressDialog, built on the first getInstance call. Later calls
 * return the same instance and ignore their context and message. show needs getInstance to have
 * run first, because dialog stays null until then.
 */
package com.evrobex.app.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 只创建一次的进度对话框
 * 
 */
public class SingleProgressDialog {
	private static SingleProgressDialog instance = null;
	/**
	 * Static, so it keeps a reference to the first caller's context for as long as the process
	 * runs.
	 */
	private static ProgressDialog dialog;

	private SingleProgressDialog(Context context, String msg) {
		dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msg);
	}

	public synchronized static SingleProgressDialog getInstance(
			Context context, String msg) {
		if (instance == null) {
			instance = new SingleProgressDialog(context, msg);
		}
		return instance;
	}

	public static void show() {
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
