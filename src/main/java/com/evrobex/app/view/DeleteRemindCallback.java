/*
 * Handles the server reply to a reminder delete sent from the sender-detail screen. On status
 * FLAG_ZERO_C it shows the server message or a default toast, raises the timeline refresh flag,
 * removes the local reminder and alarm rows unless this was a group reminder with a group id, and
 * closes the activity. Any other status becomes a toast through ResponseParser.describeCode, with
 * a default text as fallback. Network errors are only printed.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.dao.AlarmDao;
import com.evrobex.app.dao.RemindDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class DeleteRemindCallback implements ResponseListener {
    final Remind_Sender_Detail_Activity activity;
    private final boolean isGroup;
    private final String groupId;
    private final String remindId;

    DeleteRemindCallback(Remind_Sender_Detail_Activity activity, boolean isGroup, String groupId, String remindId) {
        this.activity = activity;
        this.isGroup = isGroup;
        this.groupId = groupId;
        this.remindId = remindId;
    }

    @Override
    public void onResponse(String content) {
        Logger.debug("Remind_Sender_Detail_Activity", "删除提醒：" + content);
        try {
            JSONObject obj = ResponseParser.extractResultObject(content);
            // A null result object produces no toast and leaves the screen open.
            if (obj != null) {
                String status = obj.optString("status");
                String message = obj.optString("message");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("删除成功");
                    }

                    // The flag is set before the local deletes, so it stays raised even if they
                    // throw and the activity is never finished.
                    AppContext.timelineNeedsRefresh = true;

                    // Local rows are kept only when isGroup is true and groupId is non-empty. A
                    // non-group reminder, or a group reminder with a missing id, deletes both the
                    // reminder and its alarm for the activity's uid.
                    if (!isGroup || !ReminderFormatter.isNotEmptyOrNull(groupId)) {
                        RemindDao.getInstance(activity.getApplicationContext()).delete_RemindById(activity.uid, remindId); // 删除云端成功
                        AlarmDao.getInstance(activity.getApplicationContext()).deleteAlarm(activity.uid, remindId);
                    }

                    activity.finish(); // 删除云端成功
                } else {
                    // show message
                    String msg = ResponseParser.describeCode(status);
                    if (ReminderFormatter.isNotEmptyOrNull(msg)) {
                        ToastUtils.showShortToast(msg);
                    } else {
                        ToastUtils.showShortToast("删除失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        // No toast is shown and the screen stays open on a network failure.
        error.printStackTrace();
    }
}
