/*
 * Stand-in for the Umeng update SDK's UmengUpdateAgent. It is NOT the Umeng SDK: there is no
 * update server, so every check answers "no update" (status 1) to the listener that the app set,
 * later on the main thread, as the SDK answers once its request returns. Only the members that the
 * app calls are here.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	/** 没有新版本 */
	static final int NO_UPDATE = 1;

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(NO_UPDATE, null);
				}
			}
		});
	}
}
