package com.evrobex.app.receivers;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.view.UploadContactsTask;

import java.util.List;

import org.json.JSONObject;

/**
 * 上传通讯录（只传 cname、cmobile），成功后获取已注册用户
 */
class ContactsUploadTask implements Runnable, ResponseListener {
	final CheckContacts_Receiver receiver;
	private final List<UploadContacts> localContacts;

	ContactsUploadTask(CheckContacts_Receiver receiver, List<UploadContacts> localContacts) {
		this.receiver = receiver;
		this.localContacts = localContacts;
	}

	@Override
	public void run() {
		UploadContactsTask.upload(receiver.context, localContacts, this);
	}

	@Override
	public void onResponse(String content) {
		Logger.debug(CheckContacts_Receiver.logTag, "上传通讯录完成：" + content);
		JSONObject obj = ResponseParser.extractResultObject(content);
		if (obj != null && AppConstants.FLAG_ZERO_C.equals(obj.optString("status"))) {
			receiver.fetchRegisteredUsers(localContacts);
		}
	}

	@Override
	public void onError(VolleyError error) {
		error.printStackTrace();
	}
}
