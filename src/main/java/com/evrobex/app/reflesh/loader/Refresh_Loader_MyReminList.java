/*
 * Loads one page of the user's own reminders by posting a signed form directly with Apache
 * DefaultHttpClient. fetchMyReminders builds the form fields twice: once as name-value pairs for
 * the body and once as a map passed to RequestSigner.signParams. The resulting _sig is appended to
 * the body. The result is cached in reminders and redelivered on the next start. The page is
 * chosen with setPageNo before a reload, and the size is fixed at 20.
 */
package com.evrobex.app.reflesh.loader;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.AsyncTaskLoader;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.umeng.socialize.utils.Log;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.R;
import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.util.RequestSigner;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Refresh_Loader_MyReminList extends AsyncTaskLoader<List<RemindInfo>> {

    private static final String LOG_TAG = "Refresh_Loader_MyReminList";
    private int pageNo;

    private List<RemindInfo> reminders;

    public Refresh_Loader_MyReminList(Context context, int pageNo, List<RemindInfo> data) {
        super(context);
        this.pageNo = pageNo;
    }

    @Override
    public List<RemindInfo> loadInBackground() {
        return fetchMyReminders();
    }

	@Override
	public void deliverResult(List<RemindInfo> data) {
        deliverReminders(data);
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	/**
	 * The list is cached even while stopped; only a started loader passes it on through
	 * super.deliverResult.
	 */
	public void deliverReminders(List<RemindInfo> data) {
        reminders = data;
	    if(isStarted() == false) {
	    	return;
	    }

        super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (reminders != null) {
            deliverReminders(reminders);
        }

    	if(takeContentChanged() || reminders == null) {
    		forceLoad();
    	}
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    public List<RemindInfo> fetchMyReminders() {

        HttpPost post = new HttpPost("http://rest.reminder.example/api/remindv2/getMyRemindList");
        List <NameValuePair> params = new ArrayList <NameValuePair>(); 
        // One timestamp string feeds both the body and the signed map, so _s matches what was
        // signed.
        String timestamp = String.valueOf(System.currentTimeMillis());

        
        params.add(new BasicNameValuePair("pageNo", pageNo+""));
        params.add(new BasicNameValuePair("pageSize", "20"));
        params.add(new BasicNameValuePair("_appId", "android"));
        params.add(new BasicNameValuePair("_password", "android"));
        params.add(new BasicNameValuePair("_v",AppConstants.APP_VERSION));
        params.add(new BasicNameValuePair("_s", timestamp));
        TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The device id goes into both copies of the fields as _deviceNumber.
        String deviceNumber = tm.getDeviceId();
        params.add(new BasicNameValuePair("_deviceNumber", deviceNumber));


        String _t = null;
        // _t comes from the config preferences and is sent, and signed, only when it is non-empty.
        SharedPreferences perfs = getContext().getSharedPreferences("config", 0);
        _t = perfs.getString("_t", "");
        
        if(!TextUtils.isEmpty(_t)) {
            params.add(new BasicNameValuePair("_t", _t));
        }
        
        
        
        // This map must hold exactly the body's fields and values minus _sig; a field added to
        // only one of the two would make the signature cover different data from what is sent.
        Map<String, String> p = new HashMap<String, String>();
        p.put("pageNo", "" + pageNo);
        p.put("pageSize", "20");
        p.put("_appId", "android");
        p.put("_password", "android");
        p.put("_v", AppConstants.APP_VERSION);
        p.put("_s", timestamp);
        p.put("_deviceNumber", deviceNumber);
        
        if(!TextUtils.isEmpty(_t)) {
            p.put("_t", _t);
        }
        
        String sig = RequestSigner.signParams(p, getContext());
        params.add(new BasicNameValuePair("_sig", sig));
        try {
        	post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

        	DefaultHttpClient client = new DefaultHttpClient();
        	HttpResponse res = client.execute(post);
        	if(res.getStatusLine().getStatusCode() == 200) {
        		String content = EntityUtils.toString(res.getEntity());
        		Log.i(LOG_TAG, "MY Remind LIST:" + content);
        		JSONObject json = new JSONObject(content);
        		String status = json.getString("code");
        		String result = json.getString("result");
        		// Success needs a code equal to FLAG_ZERO_C and a non-empty result; a null parse
        		// falls through to an empty list.
        		if(AppConstants.FLAG_ZERO_C.equals(status) &&  !TextUtils.isEmpty(result)) {
        			reminders = JSON.parseArray(result, RemindInfo.class);
		    		if(reminders != null) {
		    			return reminders;
		    		}
		    		reminders = new ArrayList<RemindInfo>();
        		} else {
        			// Codes 126, 125 and 130 clear the saved pwd, close every activity and open
        			// LoginActivity. FLAG_ACTIVITY_NEW_TASK is set because a loader's context is
        			// the application context, not an activity. The messages go through
        			// showToastOnUiThread because this runs on the loader's background thread.
        			if("126".equals(status) || "125".equals(status) || "130".equals(status)) {
        				ToastUtils.showToastOnUiThread("用户已失效，请重新登录");
        				SharedPreferences.Editor e = perfs.edit();
        				e.putString("pwd", "");
        				e.commit();
        				
        		        Intent intent = new Intent(getContext(), LoginActivity.class);
        		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		        AppContext.getInstance().finishAllActivities();
        		        getContext().startActivity(intent);
        			} else {
        				// Any other code only shows the data-error toast and then returns an empty
        				// list.
        				ToastUtils.showToastOnUiThread(getContext().getResources().getText(R.string.toast_data_err).toString());
        			}
        		}
        	}
        } catch (Exception e) {
            // Network, encoding or JSON failures all return an empty list.
            e.printStackTrace();
        	reminders = new ArrayList<RemindInfo>();
        	return reminders;
        }

        // This point is reached on a non-200 status, a failing code or a null parse, and the
        // cached list is replaced by an empty one.
        reminders = new ArrayList<RemindInfo>();
        return reminders;
    }
}
