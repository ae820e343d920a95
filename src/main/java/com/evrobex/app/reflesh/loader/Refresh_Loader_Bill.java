/*
 * Fetches one page of bill sheets plus the account balance for an Android loader. fetchBills skips
 * the network for pseudo users. Otherwise it builds identical form pairs and a signing map,
 * appends the RequestSigner output as "_sig" and posts with a new DefaultHttpClient. A successful
 * envelope carries an object whose balance is saved to preferences and whose list becomes the
 * result. The bills field caches the latest list for replay by onStartLoading.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.AsyncTaskLoader;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.BillSheetList;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.PrefsConfig;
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
public class Refresh_Loader_Bill extends
        AsyncTaskLoader<List<BillSheetList>> {
    private static final String TAG = "Refresh_Loader_Bill";
    /**
     * Sent as "pageNo". The page size is fixed at 20 in both the form and the signed map.
     */
    private int pageNo;
    /**
     * Latest result. Null means nothing has been loaded, so the next start forces a load.
     */
    private List<BillSheetList> bills;

    public Refresh_Loader_Bill(Context context, int pageNo,
                               List<BillSheetList> bills) {
        super(context);
        this.pageNo = pageNo;
    }

    @Override
    public void deliverResult(List<BillSheetList> bills) {
        deliverBills(bills);
    }

    @Override
    public List<BillSheetList> loadInBackground() {
        return fetchBills();
    }

    public void deliverBills(List<BillSheetList> bills) {
        this.bills = bills;
        // A result delivered while stopped is kept and replayed on the next start.
        if (isStarted()) {
            super.deliverResult(bills);
        }
    }

    @Override
    protected void onStartLoading() {
        if (bills != null) {
            deliverBills(bills);
        }
        // Runs after the replay so cached bills appear at once while a reload happens only on a
        // content change or an empty cache.
        if (takeContentChanged() || bills == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    public List<BillSheetList> fetchBills() {
        // Pseudo users never reach the server. Their empty list is cached, so later starts do not
        // force a load unless content changed.
        if (PrefsConfig.getBoolean2("IS_PSEUDOUSER")) {
            bills = new ArrayList<BillSheetList>();
            return bills;
        }
        HttpPost httpPost = new HttpPost("http://rest.reminder-api.example/api/walletv2/getBillSheet");
        // 发送数据
        List<NameValuePair> data = new ArrayList<NameValuePair>();
        // Computed once so the "_s" form field and the signed value are identical.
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
        // Added only when non-empty, in both places, so the form and the signed map always hold
        // the same keys.
        String token = sp.getString("_t", "");
        if (!TextUtils.isEmpty(token)) {
            data.add(new BasicNameValuePair("_t", token));
        }
        // The signature covers this map only. Any form field added above must also be added here
        // with the same value.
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
            UrlEncodedFormEntity entity = new UrlEncodedFormEntity(data, HTTP.UTF_8);
            httpPost.setEntity(entity);
            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            // A non-200 status skips parsing and the earlier cached bills, or an empty list, are
            // returned.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                String resClientv = EntityUtils.toString(response.getEntity());
                Logger.info(TAG, "bill :" + resClientv);

                JSONObject resClientObj = new JSONObject(resClientv);
                String code = resClientObj.getString("code");
                String result = resClientObj.getString("result");
                if (AppConstants.FLAG_ZERO_C.equals(code)
                        && !TextUtils.isEmpty(result)) {
                    // On success "result" is itself a JSON object. Its "balance" string goes to
                    // the "config" preferences under "balance" and its "billSheetList" array
                    // becomes the bills, e.g. {"balance":"12.50","billSheetList":[...]}. commit
                    // writes synchronously, which is acceptable on the worker thread.
                    JSONObject jObject = new JSONObject(result);
                    String balance = jObject.getString("balance");

                    bills = JSON.parseArray(jObject.getString("billSheetList"), BillSheetList.class);
                    Editor edit = sp.edit();
                    edit.putString("balance", balance);
                    edit.commit();
                    if (bills == null)
                        bills = new ArrayList<BillSheetList>();
                } else if ("126".equals(code) || "125".equals(code)
                        || "130".equals(code)) {
                    // Codes 126, 125 and 130 clear the stored "pwd", finish every activity and
                    // open the login screen. NEW_TASK is needed since the loader's context is not
                    // an activity.
                    ToastUtils.showToastOnUiThread("用户已失效，请重新登录");
                    Editor edit = sp.edit();
                    edit.putString("pwd", "");
                    edit.commit();
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    AppContext.getInstance().finishAllActivities();
                    getContext().startActivity(intent);
                } else {
                    // Any other code shows the generic data-error text and keeps the cached bills.
                    ToastUtils.showToastOnUiThread(
                            getContext().getResources().getString(R.string.toast_data_err));
                }
            }
        } catch (Exception e) {
            // With no earlier result an exception returns a new empty list at once. Otherwise the
            // trace is printed and the previously cached bills are returned unchanged.
            if (bills == null) {
                bills = new ArrayList<BillSheetList>();
                return bills;
            }
            e.printStackTrace();
        }
        if (bills == null)
            bills = new ArrayList<BillSheetList>();
        return bills;
    }

}
