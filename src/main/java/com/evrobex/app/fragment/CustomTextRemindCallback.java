/*
 * Receives the server reply to a reminder-creation request from Fragment_RemindCreate_CustomText.
 * onResponse closes the progress dialog, pulls the result object and branches on its status field.
 * A status equal to AppConstants.FLAG_ZERO_C runs finishWithSuccess, which toasts, raises the
 * timeline flag, saves contacts from contactAdapter, calls initSound and returns to
 * TimelineActivity. Other statuses go to showFailure, and network errors go to onError.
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

class CustomTextRemindCallback implements com.evrobex.app.http.ResponseListener {
    final Fragment_RemindCreate_CustomText fragment;

    CustomTextRemindCallback(Fragment_RemindCreate_CustomText f) {
        fragment = f;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("Fragment_RemindCreate_CustomText", "创建提醒：" + response);
        ProgressDialogUtils.dismissProgress();
        try {
            // A null result object ends handling silently, and any exception thrown here or inside
            // either branch is only printed.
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
     * The toast falls back from the server message to describeCode's text for the status, and
     * finally to a fixed creation-failed message.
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
        // The static AppContext flag is raised before leaving, so later readers of it know a
        // reminder was created.
        AppContext.timelineNeedsRefresh = true;
        // Recent contacts are saved only if contactAdapter and its models list are both non-null.
        if (fragment.contactAdapter != null && fragment.contactAdapter.getModels() != null) {
            fragment.saveRecentContacts(fragment.contactAdapter.getModels());
        }
        fragment.initSound(fragment.getActivity());
        Intent intent = new Intent(fragment.getActivity(), TimelineActivity.class);
        // CLEAR_TOP closes any activities above an existing TimelineActivity in the task, and the
        // following finish closes this one.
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
