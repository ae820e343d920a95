package com.evrobex.app.services;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ContactsHelper;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.view.UploadContactsTask;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 通讯录同步服务：读取手机通讯录并上传，再获取已注册用户（RelationCallback → ContactSyncTask 保存）
 */
public class ContacterSyncService extends Service implements Runnable, ResponseListener {
	private static final String TAG = "ContacterSyncService";
	SharedPreferences prefs;
	private List<UploadContacts> contacts;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		prefs = getSharedPreferences("config", MODE_PRIVATE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(this).start();
		return START_NOT_STICKY;
	}

	/**
	 * 读取并上传通讯录
	 */
	@Override
	public void run() {
		contacts = new ContactsHelper().getUploadContacts(this);
		if (contacts.isEmpty()) {
			Logger.log(TAG, "通讯录为空 不用同步");
			stopSelf();
			return;
		}
		UploadContactsTask.upload(this, contacts, this);
	}

	/**
	 * 上传完成后获取已注册用户
	 */
	@Override
	public void onResponse(String content) {
		Logger.log(TAG, "上传通讯录完成：" + content);
		JSONObject obj = ResponseParser.extractResultObject(content);
		if (obj == null || !AppConstants.FLAG_ZERO_C.equals(obj.optString("status"))) {
			stopSelf();
			return;
		}
		ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
				getApplicationContext(), AppConstants.UNNEED_CANCEL_FLAG);
		handler.setListener(new RelationCallback(this, contacts));
		handler.request("http://rest.app.example/api/relationv2/getRelation",
				new HashMap<String, String>());
	}

	@Override
	public void onError(VolleyError error) {
		error.printStackTrace();
		stopSelf();
	}
}
