package com.evrobex.app.http;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 全局唯一的 Volley 请求队列。
 */
public class HttpHelper {

	private static RequestQueue queue;

	public static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static RequestQueue getInstance(Context context) {
		return getQueue(context);
	}
}
