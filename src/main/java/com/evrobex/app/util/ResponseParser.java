/*
 * Turns raw server response strings into usable values: each extractor parses the text as JSON,
 * counts the response as successful only when its "code" field equals the shared success flag, and
 * then reads the "result" field, returning an empty string or null otherwise. Failure codes are
 * either translated into Chinese messages or shown as toasts, and codes 125, 126 and 130 also
 * drive the pseudo-user info refresh or a logout. describeCreateResult follows the same pattern
 * but reads "createCode" and prefers a server-supplied "message".
 */
package com.evrobex.app.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrobex.app.R;
import com.evrobex.app.AppConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 解析请求的Response。
 *
 */
public class ResponseParser {
	
	/**
	 * 提取结果
	 * 
	 */
	public static String extractResult(String response) {
		// The empty string is the single failure value: it is returned for empty input, unparsable
		// JSON and any non-success code, so callers cannot tell these cases apart.
		String result = "";
		if (ReminderFormatter.isEmptyOrNull(response)) {
			return result;
		}
		// 不为空的响应内容
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.optString("code");
			if (ReminderFormatter.isNotEmptyOrNull(code)
					&& AppConstants.FLAG_ZERO_C.equals(code)) {
				// optString yields "" when "result" is absent and the string form of a nested
				// object or array when present, so structured results come back as JSON text.
				result = jsonObject.optString("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 提取结果对象，失败时返回null
	 * 
	 */
	public static JSONObject extractResultObject(String response) {
		// Null covers every failure here, including a success response whose "result" is missing
		// or is not a JSON object, since optJSONObject returns null for those.
		JSONObject result = null;
		if (ReminderFormatter.isEmptyOrNull(response)) {
			return result;
		}
		// 不为空的响应内容
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.optString("code");
			if (ReminderFormatter.isNotEmptyOrNull(code)
					&& AppConstants.FLAG_ZERO_C.equals(code)) {
				result = jsonObject.optJSONObject("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 提取结果或显示错误信息
	 * 
	 */
	public static String extractResultOrShowError(Context context,
			String response) {
		String result = "";
		// Unlike the other extractors this checks with TextUtils, and an empty response shows a
		// toast instead of failing silently.
		if (TextUtils.isEmpty(response)) {
			ToastUtils.showToastOnUiThread("请求失败");
			return result;
		}
		// 不为空的响应内容
		try {
			JSONObject jsonObject = new JSONObject(response);
			// A missing "code" gives "" from optString, which falls through to showErrorForCode
			// and its generic failure toast.
			String code = jsonObject.optString("code");
			if (ReminderFormatter.isNotEmptyOrNull(code)
					&& AppConstants.FLAG_ZERO_C.equals(code)) {
				result = jsonObject.optString("result");
			} else {
				// showErrorForCode always returns "", so any failure code still yields an empty
				// result after its toast.
				result = showErrorForCode(context, code);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToastOnUiThread("请求失败");
		}
		return result;
	}

	/**
	 * 提取结果（处理伪用户）
	 * 
	 */
	public static String extractResultAndHandlePseudoUser(String response) {
		String result = "";
		if (ReminderFormatter.isEmptyOrNull(response)) {
			return result;
		}
		// 不为空的响应内容
		try {
			JSONObject jsonObject = new JSONObject(response);
			String code = jsonObject.optString("code");
			if (ReminderFormatter.isNotEmptyOrNull(code)) {
				if (AppConstants.FLAG_ZERO_C.equals(code)) {
					result = jsonObject.optString("result");
				} else {
					// Only these three codes act here: the pseudo-user info is requested again
					// when the stored flag marks the user as pseudo, and every other failure code
					// is dropped without a toast.
					if ((code.equals("125") || code.equals("126") || code
							.equals("130"))) {
						if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
							LoginUtils.requestPseudoUserInfo();
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Parse errors show a toast here, whereas extractResult stays silent for the same
			// input.
			ToastUtils.showToastOnUiThread("请求失败");
		}
		return result;
	}

	/**
	 * 显示错误信息
	 * 
	 */
	public static String showErrorForCode(Context context, String code) {
		// code must be non-null because every branch calls equals on it; the callers in this class
		// pass optString output, which is never null. The method shows at most one toast and
		// always returns "".
		if (code.equals("1008")) {
			ToastUtils.showToastOnUiThread("邀请码错误");// 邀请码错误
		} else if (code.equals("101")) {
			ToastUtils.showToastOnUiThread("URI拼接错误(101)");// uri拼接错误
		} else if (code.equals("102")) {
			ToastUtils.showToastOnUiThread("URI拼接错误(102)");// uri拼接错误
		} else if (code.equals("103")) {
			ToastUtils.showToastOnUiThread("URI拼接错误(103)");// uri拼接错误
		} else if (code.equals("104")) {
			ToastUtils.showToastOnUiThread("URI拼接错误(104)");// uri拼接错误
		} else if (code.equals("106")) {
			ToastUtils.showToastOnUiThread("服务器异常，请稍后再试");// 服务器异常
		} else if (code.equals("107")) {
			ToastUtils.showToastOnUiThread("content-type不能为空");// content-type不能为空
		} else if (code.equals("108")) {
			ToastUtils.showToastOnUiThread("请求需要的参数缺失");// 请求需要的参数缺失
		} else if (code.equals("109")) {
			ToastUtils.showToastOnUiThread("转换内部结构时出现异常 ");// 转换内部结构时出现异常
		} else if (code.equals("110")) {
			ToastUtils.showToastOnUiThread("参数类型转换异常 ");// 参数类型转换异常
		} else if (code.equals("111")) {
			ToastUtils.showToastOnUiThread("服务器端返回值为空");// 服务器端返回值为空
		} else if (code.equals("120")) {
			ToastUtils.showToastOnUiThread("请求参数错误(120)");// 请求参数错误
		} else if (code.equals("121")) {
			ToastUtils.showToastOnUiThread("请求参数错误(121)");// 请求参数错误
		} else if (code.equals("122")) {
			ToastUtils.showToastOnUiThread("请求参数错误(122)");// 请求参数错误
		} else if (code.equals("123")) {
			ToastUtils.showToastOnUiThread("请求参数错误(123)");// 请求参数错误
		} else if (code.equals("124")) {
			ToastUtils.showToastOnUiThread("版本号为空");// 版本号为空
		} else if (code.equals("125") || code.equals("126")
				|| code.equals("130")) {
			// For these codes a pseudo-user gets fresh info plus the token toast, while a regular
			// user is logged out with a notice; context is used only in this branch.
			if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
				LoginUtils.requestPseudoUserInfo();
				ToastUtils.showToastOnUiThread(context.getResources()
						.getText(R.string.toast_gettoken).toString());
			} else {
				ToastUtils.logoutWithNotice(context);
			}
		} else if (code.equals("131")) {
			ToastUtils.showToastOnUiThread("访问次数过频，请稍后再试");// 访问次数过频，请稍后再试
		} else if (code.equals("132")) {
			ToastUtils.showToastOnUiThread("手机时间不对");// 手机时间不对
		} else if (code.equals("2001")) {
			ToastUtils.showToastOnUiThread("余额不足");
		} else if (code.equals("3005")) {
			ToastUtils.showToastOnUiThread("接受者超出限定的人数");// 接受者超出限定的人数
		} else {
			// Any code not listed above, including "", ends up with the generic failure toast.
			ToastUtils.showToastOnUiThread("请求失败");
		}
		return "";
	}

	/**
	 * 根据错误码得到错误信息
	 * 
	 */
	public static String describeCode(String code) {
		// Returns "" for unknown codes rather than a generic message, so callers can detect that
		// no text is known; code must be non-null.
		if (code.equals("1001")) {
			return "手机号已存在";
		} else if (code.equals("1002")) {
			return "密码错误";
		} else if (code.equals("1004")) {
			return "验证码错误";
		} else if (code.equals("1006")) {
			return "验证码过期";
		} else if (code.equals("1007")) {
			return "帐号被冻结";
		} else if (code.equals("1008")) {
			return "邀请码错误";
		} else if (code.equals("2001")) {
			return "余额不足";
		} else if (code.equals("3005")) {
			return "接受者超出限定的人数";
		} else if (code.equals("3006")) {
			return "请重新选择周期方式";
		} else if (code.equals("4001")) {
			return "不能重复创建";
		} else {
			return "";
		}
	}

	/**
	 * 解析结果码，"0"原样返回
	 * 
	 */
	public static String translateCode(String resultCode) {
		String description = "请求失败";
		// "0" is passed back unchanged so a caller can tell success from the Chinese failure
		// texts; an unlisted code keeps the default, so "5000" gives "请求失败".
		if (resultCode.equals("0")) {
			description = resultCode;
		} else if (resultCode.equals("1001")) {
			description = "手机号已存在";
		} else if (resultCode.equals("1002")) {
			description = "密码错误";
		} else if (resultCode.equals("1004")) {
			description = "验证码错误";
		} else if (resultCode.equals("1006")) {
			description = "验证码过期";
		} else if (resultCode.equals("1007")) {
			description = "帐号被冻结";
		} else if (resultCode.equals("1008")) {
			description = "邀请码错误";
		} else if (resultCode.equals("2001")) {
			description = "余额不足";
		} else if (resultCode.equals("3005")) {
			description = "接受者超出限定的人数";
		} else if (resultCode.equals("3006")) {
			description = "请重新选择周期方式";
		} else if (resultCode.equals("4001")) {
			description = "不能重复创建";
		}
		return description;
	}

	/**
	 * 解析创建操作的返回结果，成功时返回"0"
	 * 
	 */
	public static String describeCreateResult(String response) {
		String description = "请求失败";
		String resultCode;
		if (ReminderFormatter.isEmptyOrNull(response)) {
			return description;
		}
		// 不为空的响应内容
		try {
			JSONObject jsonObject = new JSONObject(response);
			// getString throws JSONException when "createCode" is missing; the catch absorbs it
			// and the default failure text is returned.
			resultCode = jsonObject.getString("createCode");
			if (ReminderFormatter.isNotEmptyOrNull(resultCode)
					&& AppConstants.FLAG_ZERO_C.equals(resultCode)) {
				description = "0";
			} else {
				// A non-empty server "message" wins over the local table; only when it is empty or
				// missing is the code looked up, so {"createCode":"1002"} with no message returns
				// "密码错误".
				description = jsonObject.optString("message");
				if (!ReminderFormatter.isNotEmptyOrNull(description)) {
					if (resultCode.equals("1001")) {
						description = "手机号已存在";
					} else if (resultCode.equals("1002")) {
						description = "密码错误";
					} else if (resultCode.equals("1004")) {
						description = "验证码错误";
					} else if (resultCode.equals("1006")) {
						description = "验证码过期";
					} else if (resultCode.equals("1007")) {
						description = "帐号被冻结";
					} else if (resultCode.equals("1008")) {
						description = "邀请码错误";
					} else if (resultCode.equals("2001")) {
						description = "余额不足";
					} else if (resultCode.equals("3005")) {
						description = "接受者超出限定的人数";
					} else if (resultCode.equals("3006")) {
						description = "请重新选择周期方式";
					} else if (resultCode.equals("4001")) {
						description = "不能重复创建";
					} else if (resultCode.equals("4003")) {
						// Code 4003 appears only in this table, not in describeCode or
						// translateCode.
						description = "对不起，您订阅的太多了";
					} else {
						description = "请求失败";
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return description;
	}
}
