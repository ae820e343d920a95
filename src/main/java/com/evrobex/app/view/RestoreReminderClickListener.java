package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.HashMap;

/**
 * 恢复提醒对话框的确定按钮：关闭对话框，向 url 发送恢复 remindId 的请求
 */
class RestoreReminderClickListener implements View.OnClickListener {

    final BaseActivity baseActivity;
    private final AlertDialog dialog;
    final Activity activity;
    private final String remindId;
    private final String url;

    RestoreReminderClickListener(BaseActivity baseActivity, AlertDialog dialog, Activity activity, String remindId, String url) {
        this.baseActivity = baseActivity;
        this.dialog = dialog;
        this.activity = activity;
        this.remindId = remindId;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        ProgressDialogUtils.showProgress(activity, "正在恢复提醒......");
        ConfiguredApiResponseHandler handler = new ConfiguredApiResponseHandler(
                baseActivity.getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        handler.setListener(new RemindRestoreCallback(this));
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("remindId", remindId);
        handler.request(url, params);
    }
}
