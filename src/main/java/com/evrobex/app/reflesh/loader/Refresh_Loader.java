/*
 * Fetches one page of message-centre entries with a signed form POST. fetchMessages builds the
 * same fields twice: once as form pairs and once as a map passed to RequestSigner, whose output is
 * appended as "_sig". It then posts with a new DefaultHttpClient and reads the JSON
 * "code"/"result" envelope. The messages field caches the latest list; onStartLoading replays it
 * and forces a load only when nothing is cached or content changed.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.AsyncTaskLoader;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.MessageInfo;
import com.evrobex.app.util.RequestSigner;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * @Description ：AsyncTaskLoader刷新控件加载数据
 */
public class Refresh_Loader extends
        AsyncTaskLoader<List<MessageInfo>> {
    private static final String TAG = "Refresh_Loader";
    /**
     * Sent as "pageNo". The page size is fixed at 20 in both the form and the signed map.
     */
    private int pageNo;
    /**
     * Latest result, kept across starts. It is also returned unchanged when a request gets a
     * non-200 status or a code other than success.
     */
    private List<MessageInfo> messages;

    public Refresh_Loader(Context context, int pageNo,
                          List<MessageInfo> notes) {
        super(context);
        this.pageNo = pageNo;
    }

    @Override
    public void deliverResult(List<MessageInfo> messages) {
        deliverMessages(messages);
    }

    @Override
    public List<MessageInfo> loadInBackground() {
        return fetchMessages();
    }

    public void deliverMessages(List<MessageInfo> messages) {
        this.messages = messages;
        // Stores first, so a result produced while stopped is replayed by the next onStartLoading.
        if (isStarted()) {
            super.deliverResult(messages);
        }
    }

    @Override
    protected void onStartLoading() {
        if (messages != null) {
            deliverMessages(messages);
        }
        // Replay happens first so the UI gets cached data at once, then a reload runs if content
        // changed or nothing was cached.
        if (takeContentChanged() || messages == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    public List<MessageInfo> fetchMessages() {
        // 创建HttpPost对象
        HttpPost httpPost = new HttpPost("http://rest.reminder-api.example/api/messagev2/getMessage");
        // 发送数据
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        // Taken once so the "_s" form field and the signed "_s" value are the same number.
        String timestamps = String.valueOf(System.currentTimeMillis());
        data.add(new BasicNameValuePair("pageNo", String.valueOf(pageNo)));
        data.add(new BasicNameValuePair("pageSize", "20"));
        data.add(new BasicNameValuePair("_appId", "android"));
        data.add(new BasicNameValuePair("_password", "android"));
        data.add(new BasicNameValuePair("_v", AppConstants.APP_VERSION));
        data.add(new BasicNameValuePair("_s", timestamps));
        TelephonyManager systemService = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        String DEVICE_ID = systemService.getDeviceId();
        data.add(new BasicNameValuePair("_deviceNumber", DEVICE_ID));
        SharedPreferences sp = getContext().getSharedPreferences("config",
                Context.MODE_PRIVATE);
        // The token is read from the "config" preferences and added only when non-empty, both to
        // the form and to the signed map, so their key sets match.
        String token = sp.getString("_t", "");
        if (!TextUtils.isEmpty(token)) {
            data.add(new BasicNameValuePair("_t", token));
        }
        // The signature is computed from this map only. Every form field except "_sig" must be
        // mirrored here with the same value, or it is sent unsigned.
        Map<String, String> signParams = new HashMap<String, String>();
        signParams.put("pageNo", String.valueOf(pageNo));
        signParams.put("pageSize", "20");
        signParams.put("_appId", "android");
        signParams.put("_password", "android");
        signParams.put("_v", AppConstants.APP_VERSION);
        signParams.put("_s", timestamps);
        signParams.put("_deviceNumber", DEVICE_ID);
        if (!TextUtils.isEmpty(token)) {
            signParams.put("_t", token);
        }
        data.add(new BasicNameValuePair("_sig", RequestSigner.signParams(
                signParams, getContext())));

        try {
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data,
                    HTTP.UTF_8);
            httpPost.setEntity(entity);

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            // Any status other than 200 skips parsing, so the method falls through and returns the
            // earlier cached list, or an empty one.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                String resClientv = EntityUtils.toString(response.getEntity());
                Log.i(TAG, "消息中心:" + resClientv);
                // getString throws when "code" or "result" is missing; that lands in the catch,
                // which yields an empty list.
                JSONObject resClientObj = new JSONObject(resClientv);
                String code = resClientObj.getString("code");
                String result = resClientObj.getString("result");
                if (AppConstants.FLAG_ZERO_C.equals(code)
                        && !TextUtils.isEmpty(result)) {
                    messages = JSON.parseArray(result, MessageInfo.class);
                    if (messages == null)
                        messages = new ArrayList<MessageInfo>();
                } else if ("126".equals(code) || "125".equals(code)
                        || "130".equals(code)) {
                    // Codes 126, 125 and 130 end the session: the stored "pwd" is cleared, every
                    // activity is finished and the login screen is started. The toast uses the
                    // UI-thread helper because this runs on the loader's worker thread.
                    ToastUtils.showToastOnUiThread("用户已失效，请重新登录");
                    Editor edit = sp.edit();
                    edit.putString("pwd", "");
                    edit.commit();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because the loader's context is not an
                    // activity. CLEAR_TOP keeps one login screen on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.getInstance().finishAllActivities();
                    getContext().startActivity(intent);
                } else {
                    ToastUtils.showToastOnUiThread(
                            getContext().getResources().getString(R.string.toast_data_err));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike a non-200 response, an exception replaces the cache with an empty list.
            messages = new ArrayList<MessageInfo>();
            return messages;
        }
        if (messages == null)
            messages = new ArrayList<MessageInfo>();
        return messages;
    }

}
