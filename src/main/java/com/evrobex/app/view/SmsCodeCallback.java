/*
 * Handles the reply to the verification-code request in Login_FindPwd_Activity. On success it
 * shows the server's message or a default, disables sendCodeText, and sets smsPriority to
 * RETRY_TIMEOUT_S with that number in the label. It then starts the activity's background task. On
 * failure it shows the best error text available.
 */
package com.evrobex.app.view;

import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class SmsCodeCallback implements ResponseListener {
    final Login_FindPwd_Activity activity;

    SmsCodeCallback(Login_FindPwd_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError arg0) {
        ProgressDialogUtils.dismissProgress();
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        // Dismissed before parsing, so the dialog closes whatever the reply contains.
        ProgressDialogUtils.dismissProgress();
        Log.i("Login_FindPwd_Activity", "requestResult yzm:" + arg0);
        try {
            JSONObject ob = ResponseParser.extractResultObject(arg0);
            if (ob != null) {
                String status = ob.optString("status");
                String message = ob.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("验证码发送成功");
                    }

                    // Disabling sendCodeText blocks a second request. Re-enabling it is left to
                    // code outside this callback.
                    activity.sendCodeText.setEnabled(false);
                    activity.smsPriority = AppConstants.RETRY_TIMEOUT_S;
                    // For example, if RETRY_TIMEOUT_S were 60, the label would read 60''后重新发送.
                    activity.sendCodeText.setText(activity.smsPriority
                            + "''后重新发送");
                    activity.startBackgroundTask();
                }else {
                    // Same fallback as the reset flow: the server message, then
                    // describeCode(status), then 操作失败.
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        String tip = ResponseParser.describeCode(status);
                        if (ReminderFormatter.isNotEmptyOrNull(tip)) {
                            ToastUtils.showShortToast(tip);
                        } else {
                            ToastUtils.showShortToast("操作失败");
                        }
                    }
                }
            }

        } catch (Exception e) {
            ProgressDialogUtils.dismissProgress();
            Log.e("Login_FindPwd_Activity", e.toString());
            e.printStackTrace();
        }

    }

}
