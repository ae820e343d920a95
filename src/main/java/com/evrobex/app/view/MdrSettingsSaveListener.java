/*
 * Checks the reply to saving MDR_Activity's reminder settings. The result object is taken through
 * ResponseParser.extractResultObject, and a status equal to FLAG_ZERO_C is only logged as success.
 * Any other status, a null object, an empty reply or an exception changes nothing on screen, and
 * network errors are printed.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

class MdrSettingsSaveListener implements ResponseListener {

    final MDR_Activity activity;

    MdrSettingsSaveListener(MDR_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String result) {
        Logger.info("MDR_Activity", "提醒设置：" + result);

        if (ReminderFormatter.isNotEmptyOrNull(result)) {
            try {
                JSONObject json = ResponseParser.extractResultObject(result);

                if (json != null) {
                    String status = json.optString("status");

                    if (AppConstants.FLAG_ZERO_C.equals(status)) {
                        Logger.debug("MDR_Activity", "修改成功");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
