/*
 * Handles the reply to a password-reset request. onResponse closes the progress dialog and takes
 * the result object from ResponseParser.extractResultObject. A status equal to
 * AppConstants.FLAG_ZERO_C counts as success: it toasts the server message or a default, finishes
 * the activity, and saves the phone and the MD5 of the new password into prefs4. Any other status
 * toasts the first non-empty text from the server message, the described status code, or a generic
 * fallback. onError only closes the dialog and prints the trace.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Md5Utils;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class ResetPwdCallback implements ResponseListener {
    final Login_FindPwd_Activity activity;
    /**
     * The phone and plain password are captured when the request is made, so a success can store
     * them; the password is hashed only when it is saved.
     */
    private final String phone;
    private final String password;

    ResetPwdCallback(Login_FindPwd_Activity activity, String phone,
                     String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void onResponse(String arg0) {
        ProgressDialogUtils.dismissProgress();
        Log.i("Login_FindPwd_Activity", "result resetpwd:" + arg0);
        JSONObject ob = null;
        try {
            ob = ResponseParser.extractResultObject(arg0);
            // A null result object shows nothing and leaves the activity open.
            if (ob != null) {
                String status = ob.optString("status");
                String message = ob.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)){
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("密码重置成功");
                    }
                    // finish only schedules the close, so the preference writes below still run
                    // and commit synchronously.
                    activity.finish();
                    SharedPreferences.Editor edit2 = activity.prefs4.edit();
                    edit2.putString("cellphone", phone);
                    edit2.putString("pwd", Md5Utils.md5(password));
                    edit2.commit();

                }else {
                    if (ReminderFormatter.isNotEmptyOrNull(message)){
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
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError arg0) {
        ProgressDialogUtils.dismissProgress();
        // No toast is shown here; the user only sees the progress dialog close.
        arg0.printStackTrace();
    }

}
