/*
 * Handles the server reply to turning a smart reminder on or off for one ZhiNengDindYue_Info row
 * of SmartRemindListAdapter. The mode fixed at construction selects the branch. A successful reply
 * updates the row's usId, a toast reports the outcome, and the adapter is told to redraw. Both
 * callbacks first dismiss the shared progress dialog.
 */
package com.evrobex.app.reflesh;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.ZhiNengDindYue_Info;
import com.evrobex.app.enums.SmartRemindMode;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class SmartRemindCallback implements ResponseListener {

    final SmartRemindListAdapter adapter;

    private final ZhiNengDindYue_Info info;

    private final SmartRemindMode mode;

    SmartRemindCallback(SmartRemindListAdapter adapter, SmartRemindMode mode, ZhiNengDindYue_Info info) {
        this.adapter = adapter;
        this.mode = mode;
        this.info = info;
    }

    @Override
    public void onError(VolleyError error) {
        // Errors only close the progress dialog; the row and its usId stay as they were and no
        // toast is shown.
        ProgressDialogUtils.dismissProgress();

    }

    @Override
    public void onResponse(String response) {
        ProgressDialogUtils.dismissProgress();
        Logger.info("Refresh_SmartRemindList_ZiNengDinYue_Adapter", "开启或关闭智能提醒：" + response);
        try {
            String result = ResponseParser.extractResult(response);
            // An empty extracted result skips parsing, the toasts and the redraw.
            if (ReminderFormatter.isNotEmptyOrNull(result)) {
                JSONObject obj = new JSONObject(result);
                // The opt getters return "" and 0 for missing keys, so an absent usId would be
                // stored as 0.
                String status = obj.optString("status");
                long usId = obj.optLong("usId");
                String message = obj.optString("message");
                if (mode == SmartRemindMode.TurnOnUserSmartReminder) { // 开启智能提醒
                    // 开启智能提醒后更新时间线当前朋友的状态
                    if (ReminderFormatter.isNotEmptyOrNull(status) && AppConstants.FLAG_ZERO_C.equals(status)) {
                        // usId is stored only when the raw status equals FLAG_ZERO_C, while the
                        // toast below compares the translated status instead.
                        info.setUsId(usId);
                    }

                    // A server message takes precedence over the status-based toast.
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        if (AppConstants.FLAG_ZERO_C.equals(ResponseParser.translateCode(status))) {
                            ToastUtils.showShortToast(adapter.activity.getResources().getText(R.string.toast_remind_open).toString());
                        } else {
                            ToastUtils.showShortToast(ResponseParser.translateCode(status));
                        }
                    }


                } else if (mode == SmartRemindMode.TurnOffUserSmartReminder) { // 关闭智能提醒
                    // 关闭智能提醒后更新时间线当前朋友的状态
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        // When turning off, usId is reset to 0 only in this branch, so a reply
                        // that carries a message leaves usId unchanged.
                        if (AppConstants.FLAG_ZERO_C.equals(ResponseParser.translateCode(status))) {
                            info.setUsId(0L);
                            ToastUtils.showShortToast(adapter.activity.getResources().getText(R.string.toast_remind_close).toString());
                        } else {
                            ToastUtils.showShortToast(ResponseParser.translateCode(status));
                        }
                    }
                }
                // Redraws so that rows re-read the updated usId.
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ProgressDialogUtils.dismissProgress();
        }
    }
}
