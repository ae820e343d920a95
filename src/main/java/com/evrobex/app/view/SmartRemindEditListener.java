/*
 * Handles the reply to editing a smart reminder from the detail screen. onResponse closes the
 * progress dialog and reads status and message from the object returned by
 * ResponseParser.extractResultObject. A status equal to FLAG_ZERO_C shows the server message or a
 * default, plays the send sound, flags the timeline for refresh and finishes the activity. Other
 * statuses are mapped through ResponseParser.describeCode, with a generic failure toast when no
 * description comes back; onError shows a server-error toast.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppContext;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

class SmartRemindEditListener implements ResponseListener {

    final SmartRemind_Detail_Activity activity;

    SmartRemindEditListener(SmartRemind_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String arg0) {
        ProgressDialogUtils.dismissProgress();
        Logger.info("SmartRemind_Detail_Activity", "创建智能提醒：" + arg0);
        try {
            JSONObject json = ResponseParser.extractResultObject(arg0);
            // A null result object ends the method with no toast.
            if (json != null) {
                // optString does not throw on a missing key, so a partial object still reaches the
                // status check.
                String status = json.optString("status");
                String message = json.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if(isNotEmptyOrNull(message))
                        ToastUtils.showShortToast(message);
                    else
                        ToastUtils.showShortToast("提醒修改成功");
                    activity.audioPlayer.play(activity, "music/send.ogg");
                    ToastUtils.showShortToastIn(activity.getApplicationContext(),"提醒修改成功");
                    // timelineNeedsRefresh is set before finish, as on the other success paths.
                    AppContext.timelineNeedsRefresh = true;
                    activity.finish();
                } else {
                    // describeCode turns the raw status into user text; when it yields nothing,
                    // the fixed failure toast is shown instead.
                    String describe = ResponseParser.describeCode(status);
                    if(isNotEmptyOrNull(describe)){
                        ToastUtils.showShortToast(describe);
                    }else{
                        ToastUtils.showShortToast("修改失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onError(VolleyError arg0) {
        ProgressDialogUtils.dismissProgress();
        ToastUtils.showShortToastIn(activity.getApplicationContext(), "服务器错误");
        arg0.printStackTrace();
    }
}
