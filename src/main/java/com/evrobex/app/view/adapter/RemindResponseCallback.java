/*
 * Handles the server reply to SendDetailAdapter.sendRemind. Both the reply and the error path
 * close the progress dialog first. The result object's status then picks a toast: a status equal
 * to AppConstants.FLAG_ZERO_C shows the server message or the remind_liji_toast resource, and any
 * other status shows describeCode's text or "提醒失败". No adapter state changes here.
 */
package com.evrobex.app.view.adapter;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class RemindResponseCallback implements ResponseListener {

    final SendDetailAdapter adapter;

    RemindResponseCallback(SendDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(VolleyError volleyError) {
        volleyError.printStackTrace();
        ProgressDialogUtils.dismissProgress();
    }

    @Override
    public void onResponse(String s) {
        ProgressDialogUtils.dismissProgress();
        try {
            JSONObject resultObj = ResponseParser.extractResultObject(s);
            // A null result object ends handling with no toast.
            if (resultObj != null) {
                String status = resultObj.optString("status");
                String message = resultObj.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast(adapter.activity.getResources().getString(R.string.remind_liji_toast));
                    }
                } else {
                    // On failure the toast comes from describeCode(status), falling back to the
                    // fixed text when that is null or empty.
                    String descMessage = ResponseParser.describeCode(status);
                    if (ReminderFormatter.isNotEmptyOrNull(descMessage)) {
                        ToastUtils.showShortToast(descMessage);
                    } else {
                        ToastUtils.showShortToast("提醒失败");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed; the progress dialog was already dismissed
            // above.
            e.printStackTrace();
        }
    }

}
