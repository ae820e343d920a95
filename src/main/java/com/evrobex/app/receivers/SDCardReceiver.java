package com.evrobex.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrobex.app.util.AppInitializer;

/**
 * sd卡加载完毕广播接收
 * 
 */
public class SDCardReceiver extends BroadcastReceiver {
	private static final String logTag = "SDCardReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i(logTag, "手机重启  sd卡加载完毕");
		AppInitializer.init(context);

	}

}
