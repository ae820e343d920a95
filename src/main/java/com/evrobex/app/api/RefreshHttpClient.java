/*
 * Sends synchronous, form-encoded POST requests whose parameters are enriched with common fields
 * and a signature before sending. Callers obtain the one shared instance from getInstance, call
 * post, and then read the body with getResponseBody. post passes the caller's map through
 * toNameValuePairs, which calls buildParams to add the common fields and "_sig". It then executes
 * the request on a new client with 30-second timeouts. The last response is kept in an instance
 * field, so getResponseBody only reads the result of the most recent post on this shared instance.
 */
package com.evrobex.app.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrobex.app.AppContext;
import com.evrobex.app.AppConstants;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.DeviceUtils;
import com.evrobex.app.util.RequestSigner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class RefreshHttpClient {
	private static final String TAG = "Refresh_HttFactory";
	private static RefreshHttpClient instance;
	/**
	 * Taken from AppContext once, when the class loads, so buildParams reads preferences and
	 * device data through the application context rather than a caller's context.
	 */
	private static Context appContext = AppContext.getInstance().getApplicationContext();

	private static final byte[] lock = new byte[0];
	/** HTTP响应参数 */
	private HttpResponse response;

	private RefreshHttpClient() {

	}

	/**
	 * Lazily creates the instance on first use; every later call returns that same object.
	 */
	public static synchronized RefreshHttpClient getInstance() {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new RefreshHttpClient();
				}
			}
		}
		return instance;
	}

	/**
	 * POST请求
	 * 
	 * @param url
	 * @param params
	 * @return http response status
	 * @throws Exception
	 */
	public int post(String url, Map<String, String> params) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("User-agent", "DontForget_Android_V2.3.0");
		UrlEncodedFormEntity requestEntity = new UrlEncodedFormEntity(toNameValuePairs(params), HTTP.UTF_8);
		httpPost.setEntity(requestEntity);
		// A new client is built for each request, so the timeout settings below apply only to this
		// call.
		HttpClient httpClient = new DefaultHttpClient();
		// 30000 ms, or 30 seconds, both for opening the connection and for waiting on socket
		// reads.
		httpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 30000);
		// Overwrites the response from any earlier post; getResponseBody reads this field.
		response = httpClient.execute(httpPost);
		return response.getStatusLine().getStatusCode();
	}

	/**
	 * Must follow a post, because response is null until the first post runs and dereferencing it
	 * would throw.
	 */
	public String getResponseBody() throws Exception {
		String body = EntityUtils.toString(response.getEntity());
		return body;
	}

	/**
	 * 生成签名参数
	 * 
	 * @param params
	 * @return
	 */
	private static List<NameValuePair> toNameValuePairs(Map<String, String> params) {
		// Entries come from a HashMap, so the order of fields in the request body is not defined.
		Map<String, String> sigParams = buildParams(params);
		List<NameValuePair> ret = new ArrayList<NameValuePair>();
		for (Entry<String, String> entry : sigParams.entrySet()) {
			ret.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		return ret;
	}

	/**
	 * 构造签名参数
	 * 
	 * @param requestParams
	 * @return
	 */
	private static Map<String, String> buildParams(Map<String, String> requestParams) {
		// 构造签名参数
		Map<String, String> params = new HashMap<String, String>();
		// 一些常规参数
		params.put("_appId", "android");
		params.put("_password", "android");
		params.put("_v", AppConstants.APP_VERSION);
		// "_s" is the current time in milliseconds, so each request carries a fresh value that
		// also feeds the signature.
		String time = String.valueOf(System.currentTimeMillis());
		params.put("_s", time);
		params.put("_deviceNumber", DeviceUtils.getDeviceNumber(appContext));

		SharedPreferences settings = appContext.getSharedPreferences("config", android.content.Context.MODE_PRIVATE);
		// 添加请求待签名参数
		String ticket = settings.getString("_t", "");
		// The stored "_t" value is added only when this check accepts it; otherwise the request is
		// signed without "_t".
		if (ReminderFormatter.isNotEmptyOrNull(ticket)) {
			params.put("_t", ticket);
		}

		// Caller entries are put after the common ones, so a caller key such as "_v" replaces the
		// common value before signing.
		if (requestParams != null) {
			for (Entry<String, String> entry : requestParams.entrySet()) {
				params.put(entry.getKey(), entry.getValue());
			}
		}

		// 生成签名参数
		String sigParamValue = RequestSigner.signParams(params, appContext);
		// Added after signing, so "_sig" is not part of the signed input.
		params.put("_sig", sigParamValue);
		return params;
	}
}
