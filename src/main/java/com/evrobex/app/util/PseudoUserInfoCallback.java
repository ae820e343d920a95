/*
 * Handles the response to the pseudo-user request. When both the outer code and result.loginCode
 * are "0", it maps userInfo and userPassport with fastjson. It then stores the identity, ticket
 * and secret in the "config" preferences and flags the app as active and in pseudo-user mode. A
 * missing key or a parse failure is logged, and nothing is saved. Request errors dismiss every
 * tracked progress dialog.
 */
package com.evrobex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.bean.UserPassport;
import com.evrobex.app.http.ResponseListener;

import org.json.JSONObject;

// 游客用户更新数据
class PseudoUserInfoCallback implements ResponseListener {

	private final Context context;

	PseudoUserInfoCallback(Context context) {
		this.context = context;
	}

	@Override
	public void onResponse(String response) {
		Logger.info("LoginUtils", "getPseudoUserInfo_Url ：");

		try {
			UserInfo userInfo = null;
			UserPassport userPassport = null;

			JSONObject obj = new JSONObject(response);
			// JSONObject.getString throws on a missing key, so all five fields must be present
			// even when code is nonzero; otherwise the catch below skips saving.
			String code = obj.getString("code");
			String result = obj.getString("result");
			JSONObject jsonResult = new JSONObject(result);
			String loginCode = jsonResult.getString("loginCode");
			String userInfoJson = jsonResult.getString("userInfo");
			String userPassportJson = jsonResult.getString("userPassport");

			if (code.equals("0") && loginCode.equals("0")) {

				userInfo = JSON.parseObject(userInfoJson, UserInfo.class);
				userPassport = JSON.parseObject(userPassportJson,
						UserPassport.class);

				// Saving happens only with a non-empty ticket and secret and a user id that is not
				// empty, "0" or "-1".
				if (userPassport != null
						&& !ReminderFormatter.isEmptyOrNull(userPassport
								.getTicket())
						&& !ReminderFormatter.isEmptyOrNull(userPassport
								.getUserSecretKey()) && userInfo != null
						&& !ReminderFormatter.isEmptyOrNull(userInfo.getUserId())
						&& !userInfo.getUserId().equals("0")
						&& !userInfo.getUserId().equals("-1")) {
					// 保存用户信息
					SharedPreferences groupConfig = context
							.getSharedPreferences("config", Context.MODE_PRIVATE);
					android.content.SharedPreferences.Editor editor = groupConfig
							.edit();
					editor.putString("uid", userInfo.getUserId());
					editor.putString("name", userInfo.getName());
					editor.putString("cellphone", userInfo.getCellphone());
					editor.putString("avatar", userInfo.getAvatar());
					editor.putString("ecode", userInfo.getEcode());
					editor.putString("gender", userInfo.getGender());
					editor.putString("createTime", userInfo.getCreateTime());
					editor.putString("updateTime", userInfo.getUpdateTime());
					editor.putString("_t", userPassport.getTicket());
					editor.putString("userSecretKey",
							userPassport.getUserSecretKey());
					editor.commit();
					// These two flags are written only after the profile has been committed.
					PrefsConfig.putBoolean2("IS_ACTIVE", true);
					PrefsConfig.putBoolean2("IS_PSEUDOUSER", true);
				}

			}

		} catch (Exception e) {
			Logger.error("LoginUtils", e.toString());
			e.printStackTrace();
		}
	}

	@Override
	public void onError(VolleyError error) {
		// Closes every dialog tracked by ProgressDialogUtils, not just one.
		ProgressDialogUtils.dismissProgress();
		error.printStackTrace();
	}
}
