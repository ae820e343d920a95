/*
 * Handles the server reply to LoginActivity's client id upload and records a successful upload in
 * prefs3. Errors and unreadable replies are only printed, and the stored flag keeps its previous
 * value.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

class ClientIdUploadCallback implements ResponseListener {
    final LoginActivity activity;

    ClientIdUploadCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError arg0) {
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        Logger.debug("LoginActivity", "login 上传clientid：" + arg0 + "  isCompleation:"
                + activity.contactsLoaded
                + " clientid:" + activity.prefs3.getString("clientid", ""));
        // extractResultObject may return null, and then nothing is stored. Any exception thrown
        // while parsing is caught below, so a bad reply never reaches the caller.
        try {
            JSONObject obj = ResponseParser.extractResultObject(arg0);
            if (obj != null) {
                String status = obj.optString("status");

                // The flag is set to true only when status equals FLAG_ZERO_C. Any other status
                // leaves a previously stored value untouched.
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    SharedPreferences.Editor edit = activity.prefs3.edit();
                    edit.putBoolean(AppConstants.GETUI_UPLOAD_CLIENTID_KEY, true);
                    edit.commit();
                    Logger.info("LoginActivity", " login clientid upload succeed");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
