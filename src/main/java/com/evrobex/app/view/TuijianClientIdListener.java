/*
 * Records that the client id was uploaded, using the reply to the upload request made from the
 * recommended-reminder screen. When the extracted result object has status FLAG_ZERO_C,
 * GETUI_UPLOAD_CLIENTID_KEY is set to true in the activity's preferences. Any other reply, a null
 * object or an exception leaves that flag as it was.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

class TuijianClientIdListener implements ResponseListener {

    final Remind_Tuijian_Add_Activity activity;

    TuijianClientIdListener(Remind_Tuijian_Add_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        // The log line appends the stored clientid, read from the same prefs the flag is written
        // to.
        Logger.info("Remind_Tuijian_Add_Activity", "login 上传clientid："+arg0+activity.prefs.getString("clientid", ""));
        try {
            JSONObject jsonObject = ResponseParser.extractResultObject(arg0);
            if(jsonObject != null){
                String status = jsonObject.optString("status");
                if(AppConstants.FLAG_ZERO_C.equals(status)){
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    editor.putBoolean(AppConstants.GETUI_UPLOAD_CLIENTID_KEY, true);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
