/*
 * Handles the server reply to a password change from Change_Pwd_Activity. On the success code it
 * shows a toast and plays the activity's sound. It then blanks the stored uid, token and secret
 * key, finishes all activities known to AppContext and opens LoginActivity, so the user has to
 * sign in again. On any other code it shows the server message, or else the text looked up for the
 * code, or else a fixed failure text.
 */
package com.evrobex.app.view;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class ChangePwdResponseListener implements ResponseListener {

    final Change_Pwd_Activity activity;

    ChangePwdResponseListener(Change_Pwd_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError volleyError) {
        ProgressDialogUtils.dismissProgress();
        volleyError.printStackTrace();
    }

    @Override
    public void onResponse(String response) {
        // The raw reply is logged before parsing, so it is still recorded when parsing throws.
        Log.i("Change_Pwd_Activity", "修改密码：" + response);
        ProgressDialogUtils.dismissProgress();

        try {
            JSONObject data = ResponseParser.extractResultObject(response);

            if (data != null) {
                String code = data.optString("status");
                String message = data.optString("message");

                if (AppConstants.FLAG_ZERO_C.equals(code)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("密码修改成功");
                    }

                    activity.sendSound();

                    // 清空本地储存的登录信息
                    SharedPreferences.Editor storeTemp = activity.prefs.edit();
                    // The keys are overwritten with empty strings, not removed, so they stay
                    // present with an empty value.
                    storeTemp.putString("uid", "");
                    storeTemp.putString("_t", "");
                    storeTemp.putString("userSecretKey", "");
                    // commit writes synchronously, so the cleared login data is stored before the
                    // login screen is started.
                    storeTemp.commit();

                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The tracked activities are finished before the login screen starts, and this
                    // activity is finished again explicitly afterwards, so no screen from the
                    // signed-in session stays on the back stack.
                    AppContext.getInstance().finishAllActivities();
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        String themessage = ResponseParser.describeCode(code);
                        if (ReminderFormatter.isNotEmptyOrNull(themessage)) {
                            ToastUtils.showShortToast(themessage);
                        } else {
                            ToastUtils.showShortToast("修改失败");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
