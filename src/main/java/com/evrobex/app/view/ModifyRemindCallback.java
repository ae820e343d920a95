/*
 * Handles the reply to a reminder-modify request. After the success toast it reads the
 * "total_list_contacts" JSON from prefs. If that parses to a non-empty list, it continues with
 * uploadReceivers; otherwise it calls finishEditing. Failure statuses become a describeCode toast
 * or a default. The progress dialog is dismissed on both a reply and an error.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.coustom.address.SortModel;

import java.util.List;

import org.json.JSONObject;

class ModifyRemindCallback implements ResponseListener {
    final Remind_Sender_Detail_Activity activity;

    ModifyRemindCallback(Remind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String content) {
        Logger.debug("Remind_Sender_Detail_Activity", "提醒数据：" + content);

        ProgressDialogUtils.dismissProgress();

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

                    String text = activity.prefs.getString("total_list_contacts", "");
                    // Parsing runs before the emptiness check. A malformed stored value therefore
                    // throws into the catch below, and neither uploadReceivers nor finishEditing
                    // runs.
                    List<SortModel> tempList = JSON.parseArray(text, SortModel.class);
                    if (ReminderFormatter.isNotEmptyOrNull(text)
                            && tempList != null
                            && tempList.size() > 0) {
                        // In this branch this callback does not call finishEditing itself.
                        activity.uploadReceivers();
                    } else {
                        activity.finishEditing();
                    }

                } else {
                    // show message
                    String msg = ResponseParser.describeCode(status);
                    if (ReminderFormatter.isNotEmptyOrNull(msg)) {
                        ToastUtils.showShortToast(msg);
                    } else {
                        ToastUtils.showShortToast("提交失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        
        error.printStackTrace();
    }
}
