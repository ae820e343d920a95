package com.evrobex.app.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;

import org.json.JSONObject;

/**
 * 取消提醒的回调：提示结果后关闭页面，成功时让列表刷新
 */
class CancelRemindCallback implements ResponseListener {
    final Remind_Now_Activity activity;

    CancelRemindCallback(Remind_Now_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ProgressDialogUtils.dismissProgress();
        Logger.debug("Remind_Now_Activity", "取消提醒：" + response);
        JSONObject data = ResponseParser.extractResultObject(response);
        String message = data == null ? "" : data.optString("message");
        if (data != null && AppConstants.FLAG_ZERO_C.equals(data.optString("status"))) {
            AppContext.timelineNeedsRefresh = true;
            Toast.makeText(activity.getApplicationContext(),
                    ReminderFormatter.isNotEmptyOrNull(message) ? message : "取消成功",
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(),
                    ReminderFormatter.isNotEmptyOrNull(message) ? message : "取消失败",
                    Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        Toast.makeText(activity.getApplicationContext(), "取消失败", Toast.LENGTH_SHORT).show();
        error.printStackTrace();
        activity.finish();
    }
}
