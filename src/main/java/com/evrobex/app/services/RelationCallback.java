package com.evrobex.app.services;

import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;

import java.util.List;

/**
 * 获取已注册用户的回调：在新线程里合并进通讯录并保存，然后结束同步服务
 */
class RelationCallback implements ResponseListener {
	final ContacterSyncService service;
	private final List contacts;

	RelationCallback(ContacterSyncService service, List contacts) {
		this.service = service;
		this.contacts = contacts;
	}

	@Override
	public void onResponse(String content) {
		Logger.log("ContacterSyncService", "更新已注册用户：" + content);
		new Thread(new ContactSyncTask(this, content, contacts)).start();
		service.stopSelf();
	}

	@Override
	public void onError(VolleyError error) {
		error.printStackTrace();
		service.stopSelf();
	}
}
