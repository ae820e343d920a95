package com.evrobex.app.view;

import android.content.Intent;
import android.widget.Toast;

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
 * 创建提醒的回调。成功时保存最近联系人、播放提示音，回到首页
 */
class RemindCreateCallback implements ResponseListener {
    final Remind_Create_Activity activity;

    RemindCreateCallback(Remind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("Remind_Create_Activity", "创建提醒：" + response);
        ProgressDialogUtils.dismissProgress();
        try {
            JSONObject data = ResponseParser.extractResultObject(response);
            if (data != null) {
                String status = data.optString("status");
                String message = data.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    finishWithSuccess(message);
                } else {
                    showFailure(status, message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFailure(String status, String message) {
        if (ReminderFormatter.isNotEmptyOrNull(message)) {
            ToastUtils.showShortToast(message);
        } else {
            String statusDesc = ResponseParser.describeCode(status);
            if (ReminderFormatter.isNotEmptyOrNull(statusDesc)) {
                ToastUtils.showShortToast(statusDesc);
            } else {
                ToastUtils.showShortToast("创建失败");
            }
        }
    }

    private void finishWithSuccess(String message) {
        if (ReminderFormatter.isNotEmptyOrNull(message)) {
            ToastUtils.showShortToast(message);
        } else {
            ToastUtils.showShortToast("提醒创建成功");
        }
        AppContext.timelineNeedsRefresh = true;
        activity.isRemindCreated = true;
        activity.saveRecentContacts();
        activity.loadSoundPool(activity);
        Intent intent = new Intent(activity, TimelineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onError(VolleyError volleyError) {
        ProgressDialogUtils.dismissProgress();
        Toast.makeText(activity, "服务器错误", Toast.LENGTH_SHORT).show();
        volleyError.printStackTrace();
    }
}
