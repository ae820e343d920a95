/*
 * Handles the server reply to a triggered location reminder. When the reply's result translates to
 * the success code, it clears the reminder's notify-server flag and saves the reminder through the
 * DAO in a transaction. On any other reply, and on errors, the stored reminder is left unchanged.
 */
package com.evrobex.app.services;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.UserSmartReminderviewInfo;
import com.evrobex.app.dao.UserSmartReminderviewInfoDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;

class RemindResponseHandler implements ResponseListener {
	final SmartRemindService service;
	private final UserSmartReminderviewInfo info;
	private final UserSmartReminderviewInfoDao dao;

	RemindResponseHandler(SmartRemindService service,
			UserSmartReminderviewInfo info, UserSmartReminderviewInfoDao dao) {
		this.service = service;
		this.info = info;
		this.dao = dao;
	}

	@Override
	public void onResponse(String response) {
		// The progress dialog is dismissed before any check, so it closes even when the reply
		// carries no result.
		ProgressDialogUtils.dismissProgress();
		Logger.log("SmartRemindService", "触发位置提醒：" + response);
		if (ReminderFormatter.isNotEmptyOrNull(ResponseParser.extractResult(response))) {
			String code = ResponseParser.translateCode(ResponseParser.extractResult(response));
			if (ReminderFormatter.isNotEmptyOrNull(code) && AppConstants.FLAG_ZERO_C.equals(code)) {
				info.setIs_Notify_Server(false);// 设置通知服务器为false
				dao.updateInTx(info);
			}
		}
	}

	@Override
	public void onError(VolleyError error) {
		
	}
}
