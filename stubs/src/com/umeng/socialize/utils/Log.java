/*
 * Stand-in for the Umeng social share SDK's Log utility. It is NOT the Umeng SDK; it hands on to
 * android.util.Log. Only the members that the app calls are here.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
