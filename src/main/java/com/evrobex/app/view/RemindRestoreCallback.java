/*
 * Handles the reply to a restore-reminder request started from RestoreReminderClickListener. The
 * progress dialog is closed first. On a success code the timeline refresh flag is raised, a toast
 * is shown and owner.activity is finished. Other codes show nothing, and network or parse errors
 * are only printed.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONObject;

class RemindRestoreCallback implements ResponseListener {

    final RestoreReminderClickListener owner;

    RemindRestoreCallback(RestoreReminderClickListener restorereminderclicklistener)
    {
        owner = restorereminderclicklistener;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        ProgressDialogUtils.dismissProgress();
        volleyerror.printStackTrace();
    }

    @Override
    public void onResponse(String s)
    {
    	ProgressDialogUtils.dismissProgress();
        try
        {
            JSONObject localJSONObject = new JSONObject(s);
            String code = localJSONObject.getString("code");
            // Only the success code acts; any other code leaves the screen open with no message.
            if (AppConstants.FLAG_ZERO_C.equals(code)) {
                // Sets the global AppContext.timelineNeedsRefresh flag before closing the screen.
                AppContext.timelineNeedsRefresh = true;
                Toast.makeText(owner.activity.getApplicationContext(), "提醒恢复成功", Toast.LENGTH_SHORT).show();
                owner.activity.finish();
            }
        }
        catch (Exception localException)
        {
        	ProgressDialogUtils.dismissProgress();
            localException.printStackTrace();
        }
    }
}
