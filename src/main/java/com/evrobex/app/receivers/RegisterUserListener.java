package com.evrobex.app.receivers;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RegisterUser;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已注册用户的回调：在新线程里标记已注册的联系人，再存入本地通讯录
 */
class RegisterUserListener implements ResponseListener, Runnable {
	final CheckContacts_Receiver receiver;
	private final List<UploadContacts> localContacts;
	private String registerUsers;

	RegisterUserListener(CheckContacts_Receiver receiver, List<UploadContacts> localContacts) {
		this.receiver = receiver;
		this.localContacts = localContacts;
	}

	@Override
	public void onError(VolleyError error) {
		error.printStackTrace();
	}

	@Override
	public void onResponse(String content) {
		Logger.debug(CheckContacts_Receiver.logTag, "更新已注册用户：" + content);
		try {
			JSONObject json = new JSONObject(content);
			if (AppConstants.FLAG_ZERO_C.equals(json.getString("code"))) {
				registerUsers = json.getString("result");
				new Thread(this).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		if (ReminderFormatter.isNotEmptyOrNull(registerUsers)) {
			for (RegisterUser registerUser : JSON.parseArray(registerUsers, RegisterUser.class)) {
				for (UploadContacts contact : localContacts) {
					if (contact.getCmobile().equals(registerUser.getMobile())) {
						contact.setBlocked(registerUser.getBlocked());
						contact.setBlockid(registerUser.getUserId());
						contact.setRegistered(AppConstants.FLAG_ONE_K);
					}
				}
			}
		}
		receiver.contactDao.insert_ListContacts(receiver.uid, localContacts);
		SharedPreferences.Editor editor = receiver.prefs.edit();
		editor.putLong(AppConstants.UPREGISTER_TIME_KEY, System.currentTimeMillis());
		editor.commit();
	}
}
