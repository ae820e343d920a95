package com.evrobex.app.view;

import android.app.Activity;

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
 * 删除提醒的回调：成功后关闭详情页（接收者和订阅者的智能提醒详情页共用）
 */
class DeleteReminderCallback implements ResponseListener {
    final Activity activity;

    DeleteReminderCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ProgressDialogUtils.dismissProgress();
        Logger.debug(activity.getClass().getSimpleName(), "删除提醒：" + response);
        JSONObject data = ResponseParser.extractResultObject(response);
        if (data == null) {
            return;
        }
        String message = data.optString("message");
        if (AppConstants.FLAG_ZERO_C.equals(data.optString("status"))) {
            ToastUtils.showShortToastIn(activity.getApplicationContext(),
                    ReminderFormatter.isNotEmptyOrNull(message) ? message : "删除成功");
            AppContext.timelineNeedsRefresh = true;
            activity.finish();
        } else {
            ToastUtils.showShortToastIn(activity.getApplicationContext(),
                    ReminderFormatter.isNotEmptyOrNull(message) ? message : "删除失败");
        }
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        error.printStackTrace();
    }
}
