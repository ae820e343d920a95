/*
 * Handles the reply to a contact-modify request from the sender-detail screen. On status
 * FLAG_ZERO_C it shows the server message or a default toast and calls finishEditing. On failure
 * it prefers a non-empty server message, then the describeCode text, then a fixed failure toast.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class ModifyContactCallback implements ResponseListener {
    final Remind_Sender_Detail_Activity activity;

    ModifyContactCallback(Remind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError error) {
        // This method only prints the error; the progress dialog is dismissed in onResponse.
        error.printStackTrace();
    }

    @Override
    public void onResponse(String content) {
        // Dismissing first means the progress dialog closes for every reply, including one that
        // fails to parse.
        ProgressDialogUtils.dismissProgress();
        Logger.debug("Remind_Sender_Detail_Activity", "修改联系人：" + content);
        try {
            JSONObject obj = ResponseParser.extractResultObject(content);
            if (obj != null) {
                String status = obj.optString("status");
                String message = obj.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("提醒修改成功");
                    }

                    activity.finishEditing();
                } else {
                    // Unlike ModifyRemindCallback, a non-empty server message is shown ahead of
                    // the describeCode text.
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        String msg = ResponseParser.describeCode(status);
                        if (ReminderFormatter.isNotEmptyOrNull(msg)) {
                            ToastUtils.showShortToast(msg);
                        } else {
                            ToastUtils.showShortToast("提交失败");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
        }
    }
}
