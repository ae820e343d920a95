/*
 * Keeps one shared AsyncHttpClient with a fixed user agent and 30-second timeouts, together with a
 * RequestParams object that holds signed request fields. A caller runs addSignedParams, then reads
 * the result with getParams2 and sends it through getClient. addSignedParams merges the caller's
 * map with commonParams, copies the merged map into a fresh RequestParams, signs it with
 * RequestSigner and adds "_sig". The Context used for signing and for preferences is kept in a
 * static field set by the first getInstance call.
 */
package com.evrobex.app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.evrobex.app.AppConstants;
import com.evrobex.app.util.DeviceUtils;
import com.evrobex.app.util.RequestSigner;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 网络访问单例
 * 
 */
public class SignedHttpFactory {

	private static final String TAG = "HttpFactory";
	private static SignedHttpFactory instance;
	private static Context context;
	private static final byte[] lock = new byte[0];

	private AsyncHttpClient client;
	private RequestParams params;

	private SignedHttpFactory(Context context) {
		client = new AsyncHttpClient();

		client.setUserAgent("DontForget_Android_V2.3.0");
		HttpParams mHttpParams = client.getHttpClient().getParams();
		mHttpParams
				.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
		mHttpParams.setParameter(HttpConnectionParams.SO_TIMEOUT, 30000);
		// Only the first getInstance call reaches this constructor, so later callers' contexts are
		// never stored.
		SignedHttpFactory.context = context;
	}

	public static synchronized SignedHttpFactory getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new SignedHttpFactory(context);
				}
			}
		}
		return instance;
	}

	public AsyncHttpClient getClient() {
		return client;
	}

	public void setClient(AsyncHttpClient client) {
		this.client = client;
	}

	public RequestParams getParams2() {
		return params;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}

	/**
	 * 生成签名参数
	 * 
	 * @param requestParams
	 */
	public void addSignedParams(Map<String, String> requestParams) {
		// Replaced on every call, so the parameters from a previous call are discarded for every
		// user of the singleton.
		params = new RequestParams();
		Map<String, String> commonParams = commonParams();
		// A null map becomes an empty one, so the request then carries only the common fields and
		// "_sig".
		if (requestParams == null) {
			requestParams = new HashMap<String, String>();
		}
		if (commonParams != null) {
			// Writes into the caller's own map when one is passed in. Common values overwrite
			// caller keys of the same name, such as "_v".
			requestParams.putAll(commonParams);//添加常规参数
		}

		for (String key : requestParams.keySet()) {
			String value = requestParams.get(key);
			params.put(key, value);
		}
		//生成签名参数
		String sigParamValue = RequestSigner.signParams(requestParams, context);

		//添加签名参数
		params.put("_sig", sigParamValue);
	}

	/**
	 * 一些通用参数
	 * 
	 * @return
	 */
	public Map<String, String> commonParams() {
		// Builds a new map on each call, so "_s" holds the time at which this method ran.
		Map<String, String> params = new HashMap<String, String>();
		params.put("_appId", "android");//app id
		params.put("_password", "android");//app password
		params.put("_v", AppConstants.APP_VERSION);//app version
		params.put("_s",
				String.valueOf(System.currentTimeMillis()));
		params.put("_deviceNumber",
				DeviceUtils.getDeviceNumber(context));

		SharedPreferences settings = context.getSharedPreferences("config",
				android.content.Context.MODE_PRIVATE);
		String ticket = settings.getString("_t", "");//取出token
		// "_t" is included only when the stored value is non-empty.
		if (!TextUtils.isEmpty(ticket)) {
			params.put("_t", ticket);
		}
		return params;

	}

}
