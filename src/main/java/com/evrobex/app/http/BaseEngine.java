package com.evrobex.app.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.evrobex.app.api.SignedHttpFactory;
import com.evrobex.app.util.RequestSigner;

import java.util.HashMap;
import java.util.Map;

/**
 * Volley 请求引擎：POST 签名后的参数，请求以 engineName 为标签，便于 cancelAll。
 */
public abstract class BaseEngine {

	protected Context context;
	private final String engineName;

	public BaseEngine(Context context, String engineName) {
		this.context = context;
		this.engineName = engineName;
	}

	/** 服务器返回的原始数据 */
	public abstract void onResult(String data);

	/** 请求失败 */
	public void onError(VolleyError error) {
	}

	public void request(String url, Map<String, String> params) {
		final Map<String, String> form = new HashMap<String, String>(params);
		form.putAll(SignedHttpFactory.getInstance(context).commonParams());
		form.put("_sig", RequestSigner.signParams(form, context));
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String data) {
						onResult(data);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onError(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				return form;
			}
		};
		request.setTag(engineName);
		HttpHelper.getQueue(context).add(request);
	}
}
