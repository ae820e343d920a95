/*
 * Receives the server reply to a reminder-creation request from Fragment_RemindCreate_Huankuan.
 * onResponse closes the progress dialog, extracts the result object and branches on its status
 * field. A status equal to AppConstants.FLAG_ZERO_C runs finishWithSuccess, which toasts, raises
 * the timeline flag, saves contacts, calls initSound and returns to TimelineActivity. Any other
 * status runs showFailure, and Volley transport errors go to onError.
 */
package com.evrobex.app.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.TimelineActivity;

import org.json.JSONObject;

class HuankuanRemindCallback implements com.evrobex.app.http.ResponseListener {
    final Fragment_RemindCreate_Huankuan fragment;

    HuankuanRemindCallback(Fragment_RemindCreate_Huankuan f) {
        fragment = f;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("Fragment_RemindCreate_CustomText", "创建提醒：" + response);
        ProgressDialogUtils.dismissProgress();
        try {
            // With a null result object no toast is shown, and any exception from parsing or from
            // the chosen branch is caught and printed.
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

    /**
     * The text falls back in order: the server message, then the status code's description, then a
     * fixed creation-failed text.
     */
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
        // The static flag in AppContext is set before navigation, so code that checks it later
        // learns that a reminder was created.
        AppContext.timelineNeedsRefresh = true;
        // Contacts are saved only when contactAdapter and its model list both exist.
        if (fragment.contactAdapter != null && fragment.contactAdapter.getModels() != null) {
            fragment.saveRecentContacts(fragment.contactAdapter.getModels());
        }
        fragment.initSound(fragment.getActivity());
        Intent intent = new Intent(fragment.getActivity(), TimelineActivity.class);
        // CLEAR_TOP closes any activities above an existing TimelineActivity in the task, and the
        // finish call then closes the current activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
        fragment.getActivity().finish();
    }

    @Override
    public void onError(VolleyError volleyError) {
        ProgressDialogUtils.dismissProgress();
        Toast.makeText(fragment.getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
        volleyError.printStackTrace();
    }
}
