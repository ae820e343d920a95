/*
 * Merges a server list of registered users into the local contact list and stores the result.
 * run() reads the response's code and result fields. On the success code with a non-empty result,
 * each contact gets its short pinyin, and it takes blocked state and user id from the registered
 * user whose mobile equals its own. The contacts are then written under the stored uid and the
 * sync time is saved, even when the code was not the success code.
 */
package com.evrobex.app.services;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RegisterUser;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.dao.ContactDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

import org.json.JSONObject;

import pinyin.util.PinyinHelper;

class ContactSyncTask implements Runnable {

	private final String responseJson; 
	private final List contacts;
	final RelationCallback service;
	ContactSyncTask(RelationCallback service, String result_u, List result_c) {
		this.service = service;
		this.responseJson = result_u;
		this.contacts = result_c;
	}

	@Override
	public void run() {
		try {
			JSONObject reps = new JSONObject(responseJson);
			String code = reps.getString("code");
			String json = reps.getString("result");// 服务器返回的注册用户联系人
			if (AppConstants.FLAG_ZERO_C.equals(code) && ReminderFormatter.isNotEmptyOrNull(json)) {
				List<RegisterUser> registerUsers = JSON.parseArray(json,
						RegisterUser.class);// 解析数据
				// The raw list is cast without a check, so every element must be an
				// UploadContacts. Any exception, including one from a contact with a null mobile,
				// skips the insert and the timestamp, though the log line below still runs.
				for (UploadContacts c : (List<UploadContacts>) contacts) {// 遍历本地所有联系人
					String cmobile = c.getCmobile();

				c.setShortPinyin(PinyinHelper.getShortPinyin(c.getCname()));

					for (RegisterUser registerUser : registerUsers) {
						// Only the first registered user with a matching mobile is applied; the
						// break stops the inner scan there.
						if (cmobile.equals(registerUser.getMobile())) {
							c.setBlocked(registerUser.getBlocked());
							c.setBlockid(registerUser.getUserId());
							c.setRegistered(AppConstants.FLAG_ONE_K);
							break;
						}
					}
				}
			}
			ContactDao.getInstance(
					service.service.getApplicationContext()).insert_ListContacts(
					service.service.prefs.getString("uid", ""), contacts);
			SharedPreferences.Editor editor = service.service.prefs.edit();
			editor.putLong(AppConstants.UPREGISTER_TIME_KEY, System.currentTimeMillis());
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.log("ContacterSyncService", "更新已注册用户完成");
	}

}
