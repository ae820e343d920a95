package com.evrobex.app.http;

import com.android.volley.VolleyError;

/**
 * 网络请求结果回调：onResponse 收到服务器返回的原始数据，onError 收到请求失败。
 */
public interface ResponseListener {

	void onResponse(String data);

	void onError(VolleyError error);
}
