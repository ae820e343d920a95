/*
 * Handles the reply to the request that uploads the push client id. When the parsed status equals
 * AppConstants.FLAG_ZERO_C, it records success in prefs7 under GETUI_UPLOAD_CLIENTID_KEY. Other
 * statuses, parse exceptions and network errors leave that flag as it was.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

class LoginCallback implements ResponseListener {
    final RegisterActivity activity;

    LoginCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        // The logged client id falls back to "" when prefs7 has none.
        Logger.info("RegisterActivity", "login 上传clientid：" + s + "  isCompleation:" + activity.hasLoadedContacts + " clientid:" + activity.prefs7.getString("clientid", ""));
        try {
            JSONObject rts = ResponseParser.extractResultObject(s);
            if (rts != null) {
                String status = rts.optString("status");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    SharedPreferences.Editor editor = activity.prefs7.edit();
                    editor.putBoolean(AppConstants.GETUI_UPLOAD_CLIENTID_KEY, true);
                    // commit writes synchronously, so the flag is stored before onResponse
                    // returns.
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
    }
}
