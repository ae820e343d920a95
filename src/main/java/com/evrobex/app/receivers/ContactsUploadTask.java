package com.evrobex.app.receivers;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.UploadContacts;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
		ConfiguredApiResponseHandler httpRequest = new ConfiguredApiResponseHandler(
				receiver.context, AppConstants.UNNEED_CANCEL_FLAG);
		httpRequest.setListener(this);
		Map<String, String> param = new HashMap<String, String>();
		param.put("contacts", JSON.toJSONString(localContacts,
				new SimplePropertyPreFilter(UploadContacts.class, "cname", "cmobile")));
		httpRequest.request("http://rest.app-backend.example/api/relationv2/uploadContacts", param);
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
