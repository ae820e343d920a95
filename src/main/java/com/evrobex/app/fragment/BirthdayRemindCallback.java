/*
 * Receives the server reply to a reminder-creation request from Fragment_RemindCreate_Birthday.
 * onResponse closes the progress dialog, extracts the result object and compares its status with
 * AppConstants.FLAG_ZERO_C. On a match, finishWithSuccess toasts, raises the timeline flag, saves
 * recent contacts, calls initSound and moves to TimelineActivity. Any other status is reported by
 * showFailure, and Volley transport errors go to onError.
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

class BirthdayRemindCallback implements com.evrobex.app.http.ResponseListener {
    final Fragment_RemindCreate_Birthday fragment;

    BirthdayRemindCallback(Fragment_RemindCreate_Birthday f) {
        fragment = f;
    }

    @Override
    public void onResponse(String response) {
        Logger.debug("Fragment_RemindCreate_CustomText", "创建提醒：" + response);
        ProgressDialogUtils.dismissProgress();
        try {
            // When the result object is null, nothing further happens and no toast appears, and
            // exceptions from either branch are caught and printed.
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
     * The message is chosen in order: the server's own message, then the description of the status
     * code, then a fixed creation-failed text.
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
        // The shared static flag is set before navigation, so code that reads AppContext
        // afterwards sees that a reminder was created.
        AppContext.timelineNeedsRefresh = true;
        // Saving is skipped when either the adapter or its model list is null.
        if (fragment.contactsAdapter != null && fragment.contactsAdapter.getModels() != null) {
            fragment.saveRecentContacts(fragment.contactsAdapter.getModels());
        }
        fragment.initSound(fragment.getActivity());
        Intent intent = new Intent(fragment.getActivity(), TimelineActivity.class);
        // CLEAR_TOP closes any activities above an existing TimelineActivity in the task, and
        // finish closes the current screen afterwards.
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
