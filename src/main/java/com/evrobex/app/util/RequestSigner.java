package com.evrobex.app.util;

import android.content.Context;

import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：按参数名排序后拼接 key=value，再拼上用户密钥，取 MD5。
 */
public class RequestSigner {

	public static String signParams(Map<String, String> params, Context context) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		sb.append(context.getSharedPreferences("config", Context.MODE_PRIVATE)
				.getString("userSecretKey", ""));
		return Md5Utils.md5(sb.toString());
	}
}
