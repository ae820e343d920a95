/*
 * Handles the loopj JSON response to the custom-audio file upload for
 * Fragment_RemindCreate_CustomAudio. When the reply carries code "0" and a non-empty result, that
 * result string is handed to fragment.createRemind and the progress dialog is left open for that
 * next request. Other codes and JSON errors close the dialog and show a toast. Network failures
 * arrive in onFailure.
 */
package com.evrobex.app.fragment;

import android.widget.Toast;

import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

class AudioUploadHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    final Fragment_RemindCreate_CustomAudio fragment;

    AudioUploadHandler(Fragment_RemindCreate_CustomAudio f) {
        fragment = f;
    }

    @Override
    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, e, errorResponse);
        ProgressDialogUtils.dismissProgress();
        // A socket timeout gets a prompt to resubmit, and any other throwable gets a generic
        // network-error toast.
        if (e instanceof SocketTimeoutException) {
            Logger.debug("Fragment_RemindCreate_CustomText", e.getCause() + "网络超时");
            Toast.makeText(fragment.getActivity(), "网络请求超时，请重新提交", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
        }
        e.printStackTrace();
        Logger.debug("Fragment_RemindCreate_CustomText", "上传文件失败：" + "errorResponse:"
                + errorResponse + "  statusCode:" + statusCode + "  e" + e);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.debug("Fragment_RemindCreate_CustomText", "上传文件：" + response);
        try {
            // getString throws JSONException when "code" or "result" is missing, which lands in
            // the catch below and shows an unknown-error toast.
            String code = response.getString("code");
            if ("0".equals(code)) {
                String content = response.getString("result");
                if (ReminderFormatter.isNotEmptyOrNull(content)) {
                    fragment.createRemind(content);
                } else {
                    ToastUtils.showShortToast("操作失败");
                }
            } else {
                // For a non-zero code the dialog is closed and the code is mapped through
                // describeCode; if that yields no text, no toast is shown.
                ProgressDialogUtils.dismissProgress();
                String msg = ResponseParser.describeCode(code);
                if (ReminderFormatter.isNotEmptyOrNull(msg)) {
                    ToastUtils.showShortToast(msg);
                }
            }
        } catch (JSONException e1) {
            ProgressDialogUtils.dismissProgress();
            e1.printStackTrace();
            Toast.makeText(fragment.getActivity(), "未知错误", Toast.LENGTH_SHORT).show();
        }
    }
}
