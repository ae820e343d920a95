/*
 * Stand-in for the Getui push SDK's PushManager. It is NOT the Getui SDK: there is no push
 * service. initialize() gives this installation a client id (kept in the stand-in's own
 * preferences) and hands it to the app's receiver; push() is where the missing service's messages
 * come in (called by the app's host or a test), and hands the payload to the app's receiver the
 * way the SDK's service does: a broadcast inside the app, with the action
 * "com.igexin.sdk.action." + the manifest's meta-data PUSH_APPID, whose extras hold the int
 * "action" (10001 payload with "payload", "taskid", "messageid"; 10002 "clientid").
 * Only the members that the app calls, and push(), are here.
 */
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.UUID;

public class PushManager {

	static final int GET_MSG_DATA = 10001;
	static final int GET_CLIENTID = 10002;

	private static final PushManager instance = new PushManager();

	private Context context;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
		SharedPreferences prefs = this.context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
		String clientId = prefs.getString("clientid", null);
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("clientid", clientId).commit();
		}
		Bundle extras = new Bundle();
		extras.putInt("action", GET_CLIENTID);
		extras.putString("clientid", clientId);
		deliver(extras);
	}

	/** 回执：只有初始化后、针对一条收到的消息才成功 */
	public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
		return this.context != null && taskId != null && messageId != null;
	}

	/** 推送服务的消息到达：把透传内容交给应用的接收器 */
	public void push(String taskId, String messageId, byte[] payload) {
		Bundle extras = new Bundle();
		extras.putInt("action", GET_MSG_DATA);
		extras.putString("taskid", taskId);
		extras.putString("messageid", messageId);
		extras.putByteArray("payload", payload);
		deliver(extras);
	}

	private void deliver(Bundle extras) {
		if (context == null) {
			throw new IllegalStateException("PushManager is not initialized");
		}
		String appId;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			appId = info.metaData == null ? null : String.valueOf(info.metaData.get("PUSH_APPID"));
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
		Intent intent = new Intent("com.igexin.sdk.action." + appId);
		intent.setPackage(context.getPackageName());
		intent.putExtras(extras);
		context.sendBroadcast(intent);
	}
}
