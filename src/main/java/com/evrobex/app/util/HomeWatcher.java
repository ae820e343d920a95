/*
 * Detects Home and Recent Apps key presses by listening for the system ACTION_CLOSE_SYSTEM_DIALOGS
 * broadcast and reading its "reason" extra. setOnHomePressedListener must be called before
 * startWatch, because it creates the receiver and startWatch does nothing without one. stopWatch
 * must be paired with a previous startWatch on the same context.
 */
package com.evrobex.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeWatcher {

	static final String TAG = "HomeWatcher";
	private Context context;
	private IntentFilter filter;
	private OnHomePressedListener listener;
	private HomeReceiver receiver;

	public HomeWatcher(Context context) {
		this.context = context;
		this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		this.listener = listener;
		// The receiver is created only here, so startWatch and stopWatch do nothing until a
		// listener has been set.
		this.receiver = new HomeReceiver();
	}

	public void startWatch() {
		if (receiver != null) {
			context.registerReceiver(receiver, filter);
		}
	}

	public void stopWatch() {
		if (receiver != null) {
			// Context.unregisterReceiver throws IllegalArgumentException when this receiver is not
			// registered, so call this only after startWatch.
			context.unregisterReceiver(receiver);
		}
	}

	// 回调接口
	public interface OnHomePressedListener {
		public void onHomePressed();

		public void onRecentAppsPressed();

	}

	class HomeReceiver extends BroadcastReceiver {
		final String reasonKey = "reason";
		final String globalActionsReason = "globalactions";
		final String recentAppsReason = "recentapps";
		final String homeKeyReason = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action
					.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// "homekey" maps to onHomePressed and "recentapps" to onRecentAppsPressed. Other
				// reasons, such as "globalactions", are logged and otherwise ignored.
				String reason = intent.getStringExtra(reasonKey);
				if (reason != null) {
					Log.e(TAG, "action:" + action + ",reason:" + reason);
					if (listener != null) {
						if (reason.equals(homeKeyReason))
							listener.onHomePressed();
						else if (reason.equals(recentAppsReason)) {
							listener.onRecentAppsPressed();
						}
					}
				}

			}
		}
	}

}
