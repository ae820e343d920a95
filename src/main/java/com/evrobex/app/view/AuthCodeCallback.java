/*
 * Handles the server's reply to a request for a verification code on the auth-code entry screen. A
 * status equal to AppConstants.FLAG_ZERO_C shows a success toast, disables the get-code view and
 * starts the resend countdown through the activity. Any other status shows the best error text
 * available. The callback writes the activity's resendIntervalSeconds before it calls
 * startBackgroundTask, because the countdown task reads its starting value from that shared field.
 */
package com.evrobex.app.view;

import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResourceUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class AuthCodeCallback implements ResponseListener {
    final Register_WriteAuthCode_Activity activity;

    AuthCodeCallback(Register_WriteAuthCode_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String s) {
        // The dialog is dismissed before any parsing, so the spinner closes for every reply,
        // including one that later throws.
        ProgressDialogUtils.dismissProgress();
        Log.i("Register_WriteAuthCode_Activity", "requestResult yzm:" + s);
        try {
            JSONObject rts = ResponseParser.extractResultObject(s);
            // A null result object leaves the screen unchanged and shows no toast.
            if (rts != null) {
                String status = rts.optString("status");
                String message = rts.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast(ResourceUtils.getString(R.string.register_writephone_sendauthcode_succeed));
                    }
                    // The view is disabled here and only the countdown enables it again. The field
                    // must be positive before startBackgroundTask, because the task's loop stops
                    // as soon as it reads zero or less.
                    activity.tvGetCode.setEnabled(false);
                    activity.resendIntervalSeconds = AppConstants.RETRY_TIMEOUT_S;
                    activity.tvGetCode.setText(activity.resendIntervalSeconds + "''后重新发送");
                    activity.startBackgroundTask();
                } else {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        // On failure the text is chosen in this order: the server's message, then
                        // text mapped from the status by ResponseParser.describeCode, then a fixed
                        // failure toast.
                        String content = ResponseParser.describeCode(status);
                        if (ReminderFormatter.isNotEmptyOrNull(content)) {
                            ToastUtils.showShortToast(content);
                        } else {
                            ToastUtils.showShortToast("发送失败");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ProgressDialogUtils.dismissProgress();
            Logger.error("Register_WriteAuthCode_Activity", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // On a network error only the spinner is closed, with no toast, so the get-code view keeps
        // its current state.
        ProgressDialogUtils.dismissProgress();
        volleyError.printStackTrace();
    }
}
