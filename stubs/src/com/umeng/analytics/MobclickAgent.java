/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent. It is NOT the Umeng SDK: the analytics
 * service is not rebuilt, so every call records nothing and sends nothing. Only the members that
 * the app calls are here.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}

	public static void onEvent(Context context, String eventId) {
	}
}
