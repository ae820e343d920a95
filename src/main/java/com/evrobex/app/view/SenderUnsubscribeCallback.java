package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

/**
 * 退订的回调：退订成功后删除这条提醒
 */
class SenderUnsubscribeCallback implements ResponseListener {
    final SmartRemind_Sender_Detail_Activity activity;

    SenderUnsubscribeCallback(SmartRemind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ProgressDialogUtils.dismissProgress();
        Logger.debug("SmartRemind_Sender_Detail_Activity", "退订：" + response);
        JSONObject data = ResponseParser.extractResultObject(response);
        if (data == null) {
            return;
        }
        String message = data.optString("message");
        if (AppConstants.FLAG_ZERO_C.equals(data.optString("status"))) {
            ToastUtils.showShortToastIn(activity.getApplicationContext(),
                    ReminderFormatter.isNotEmptyOrNull(message) ? message : "退订成功");
            AppContext.timelineNeedsRefresh = true;
            activity.deleteRemind();
        } else {
            ToastUtils.showShortToastIn(activity.getApplicationContext(),
                    ReminderFormatter.isNotEmptyOrNull(message) ? message : "退订失败");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        error.printStackTrace();
    }
}
