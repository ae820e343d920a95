/*
 * Reports the app as in the foreground when AppContext finds an activity named TimelineActivity in
 * its stack, and logs which case applies.
 */
package com.evrobex.app.util;

import com.evrobex.app.AppContext;

public class BackGroundUtils {
	private static final String TAG = "BackGroundUtil";

	/**
	 * 判断程序是否在前台运行
	 * 
	 * @return
	 */
	public static boolean isAppInForeground() {
		boolean foreground = AppContext.getInstance()
				.isActivityInStack("TimelineActivity");
		if (foreground) {
			Logger.debug(TAG, "前台运行");
		} else {
			Logger.debug(TAG, "后台运行");
		}
		return foreground;
	}

}
