package com.evrobex.app.receivers;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

/**
 * 上传个推 clientid 的回调，成功后记下已上传，不再重复上传
 */
class ClientIdUploadListener implements ResponseListener {
	final PushDemoReceiver receiver;

	ClientIdUploadListener(PushDemoReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onError(VolleyError error) {
		error.printStackTrace();
	}

	@Override
	public void onResponse(String response) {
		Logger.debug("PushDemoReceiver", "receiver 上传clientid：" + response);
		try {
			JSONObject obj = ResponseParser.extractResultObject(response);
			if (obj != null && AppConstants.FLAG_ZERO_C.equals(obj.optString("status"))) {
				SharedPreferences.Editor edit = receiver.prefs.edit();
				edit.putBoolean(AppConstants.GETUI_UPLOAD_CLIENTID_KEY, true);
				edit.commit();
				Logger.info("PushDemoReceiver", " receiver clientid upload succeed");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
