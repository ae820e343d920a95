/*
 * Returns the "result" field of a JSON response envelope only when its "code" equals
 * AppConstants.FLAG_ZERO_C. Empty input, malformed JSON or any other code gives an empty string.
 */
package com.evrobex.app.util;

import android.text.TextUtils;

import com.evrobex.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonResultUtils {
	public static String parseResult(String response) {
		if (TextUtils.isEmpty(response)) {
			return "";
		}
		String str = "";
		try {
			JSONObject json = new JSONObject(response);
			String code = json.optString("code");
			if (ReminderFormatter.isNotEmptyOrNull(code)
					&& AppConstants.FLAG_ZERO_C.equals(code)) {
				str = json.optString("result");
			}
		} catch (JSONException e) {

		}
		return str;
	}
}
