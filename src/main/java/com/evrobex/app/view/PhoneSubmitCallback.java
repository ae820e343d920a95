/*
 * Handles the reply to the phone-number step of registration, which asks the server to send a
 * verification code. A status equal to AppConstants.FLAG_ZERO_C shows a toast and opens
 * Register_WriteAuthCode_Activity, passing the phone number in the extra "Register_Intent_Phone".
 * Any other status shows the best error text available and stays on the screen. The number passed
 * on is the one given to the constructor, not one read when the reply arrives.
 */
package com.evrobex.app.view;

import android.content.Intent;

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

class PhoneSubmitCallback implements ResponseListener {
    final Register_WritePhone_Activity activity;
    private final String phone;

    PhoneSubmitCallback(Register_WritePhone_Activity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResponse(String s) {
        // The dialog is dismissed first, so it closes for every reply, including one that later
        // throws.
        ProgressDialogUtils.dismissProgress();
        Logger.info("Register_WritePhone_Activity", "requestResult yzm:" + s);
        try {
            JSONObject rts = ResponseParser.extractResultObject(s);
            // A null result object means no toast and no navigation.
            if (rts != null) {
                String status = rts.optString("status");
                String message = rts.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    // The server's own message is preferred over the built-in success string.
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast(ResourceUtils.getString(R.string.register_writephone_sendauthcode_succeed));
                    }
                    Intent intent = new Intent(activity, Register_WriteAuthCode_Activity.class);
                    intent.putExtra("Register_Intent_Phone", this.phone);
                    activity.startActivity(intent);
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
            Logger.error("Register_WritePhone_Activity", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // On a network error only the spinner closes; no toast is shown and the user stays on this
        // screen.
        ProgressDialogUtils.dismissProgress();
        volleyError.printStackTrace();
    }
}
