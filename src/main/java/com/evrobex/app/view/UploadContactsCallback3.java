/*
 * Handles the reply to the contacts upload made by UploadContactsTask.run. On status FLAG_ZERO_C
 * it passes the same uploaded list to the activity's fetchRelations. Other statuses become a
 * describeCode toast, with a default refresh-failed text as fallback. A null result object
 * produces nothing, and a network error dismisses the progress dialog.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import java.util.List;

import org.json.JSONObject;

class UploadContactsCallback3 implements ResponseListener {
    final UploadContactsTask task;
    private final List contacts;

    UploadContactsCallback3(UploadContactsTask task, List contacts) {
        this.task = task;
        this.contacts = contacts;
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        error.printStackTrace();
    }

    @Override
    public void onResponse(String content) {
        Logger.debug(Remind_SelectContact_Quick_Activity.class.getSimpleName(), "上传通讯录完成：" + content);
        try {
            JSONObject obj = ResponseParser.extractResultObject(content);
            if (obj != null) {
                String status = obj.optString("status");
                if (AppConstants.FLAG_ZERO_C.equals(status)) {
                    // success
                    task.activity.fetchRelations(contacts);
                } else {
                    // show message
                    String message = ResponseParser.describeCode(status);
                    if (ReminderFormatter.isNotEmptyOrNull(message)) {
                        ToastUtils.showShortToast(message);
                    } else {
                        ToastUtils.showShortToast("刷新失败");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
