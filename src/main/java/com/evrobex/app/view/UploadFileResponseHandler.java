/*
 * Handles the reply to uploading a remind's file. With code "0", the returned result is stored as
 * remindContent and uploadRemind is called with the same path, so the dialog stays open for that
 * next request. Code "106" and any other code close the dialog and show an error toast. On
 * failure, a socket timeout asks the user to resubmit, while other errors show a server-error
 * toast.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

class UploadFileResponseHandler extends JsonHttpResponseHandler {
    final Remind_Create_Activity activity;
    private final String path;

    UploadFileResponseHandler(Remind_Create_Activity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, e, errorResponse);
        ProgressDialogUtils.dismissProgress();
        if (e instanceof SocketTimeoutException) {
            Logger.info("Remind_New_Activity", e.getCause() + "网络超时");
            Toast.makeText(activity.getApplicationContext(), "网络请求超时，请重新提交", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity.getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
        }
        e.printStackTrace();
        Logger.info("Remind_New_Activity", "上传文件失败：errorResponse:" + errorResponse + "  statusCode:" + statusCode + "  e" + e);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        Logger.info("Remind_New_Activity", "上传文件：" + response);
        try {
            String code = response.getString("code");
            if ("0".equals(code)) {
            	// remindContent must be set before uploadRemind, which is called next with the
            	// path captured at construction.
            	activity.remindContent = response.getString("result");
            	activity.uploadRemind(this.path);
            } else if (code.equals("106")) {
                // 106 gets its own "try again later" toast; every other non-zero code falls to the
                // unknown-error toast.
                ProgressDialogUtils.dismissProgress();
                Toast.makeText(activity.getApplicationContext(), "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                ProgressDialogUtils.dismissProgress();
                Toast.makeText(activity.getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            // A missing "code" or "result" lands here, closing the dialog and showing the
            // unknown-error toast.
            ProgressDialogUtils.dismissProgress();
            e.printStackTrace();
            Toast.makeText(activity.getApplicationContext(), "未知错误", Toast.LENGTH_SHORT).show();
        }
    }
}
