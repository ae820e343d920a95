/*
 * Handles the reply to the registered-user refresh on the quick-select screen. When the code is
 * FLAG_ZERO_C and the result is non-empty, it starts SyncRegisteredTask on a new thread to merge
 * the result into the contacts. It then shows a success toast and stores the current time under
 * UPREGISTER_TIME_KEY. Other codes show a failure toast, and a missing "code" or "result" key
 * throws a JSONException that is printed.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterContactsCallback implements ResponseListener {
    final Remind_SelectContact_Quick_Activity activity;
    private final List contacts;

    RegisterContactsCallback(Remind_SelectContact_Quick_Activity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }

    @Override
    public void onResponse(String content) {
        ProgressDialogUtils.dismissProgress();
        Logger.debug(Remind_SelectContact_Quick_Activity.class.getSimpleName(), "更新已注册用户：" + content);
        try {
            JSONObject json = new JSONObject(content);
            String code = json.getString("code");
            String data = json.getString("result");
            if (AppConstants.FLAG_ZERO_C.equals(code) && ReminderFormatter.isNotEmptyOrNull(data)) {
                // The toast and the timestamp follow the thread start at once, without waiting for
                // the merge. The list refresh comes later, through the handler message that
                // SyncRegisteredTask sends.
                new Thread(new SyncRegisteredTask(this, data, contacts)).start();
                Toast.makeText(activity.getApplicationContext(), "更新成功", Toast.LENGTH_SHORT).show();

                SharedPreferences.Editor editor = activity.prefs.edit();
                editor.putLong(AppConstants.UPREGISTER_TIME_KEY, System.currentTimeMillis());
                // commit writes the preference synchronously on the calling thread.
                editor.commit();
            } else {
                Toast.makeText(activity.getApplicationContext(), "刷新失败", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
