/*
 * Handles the reply to the restore-reminder request sent by RestoreRemindClickListener. The
 * progress dialog closes first, and only a success code raises the timeline refresh flag, shows a
 * short toast and finishes menu.menu. Other codes are ignored without a message, and errors are
 * printed after the dialog is dismissed.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.AppContext;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONObject;

class RestoreRemindCallback implements ResponseListener {

    final RestoreRemindClickListener menu;

    RestoreRemindCallback(RestoreRemindClickListener restoreclicklistener)
    {
        menu = restoreclicklistener;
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
            JSONObject jsonobject = new JSONObject(s);
            // getString throws when 'code' is absent, so the reply ends in the catch rather than
            // being treated as a plain failure.
            String s1 = jsonobject.getString("code");
            if (AppConstants.FLAG_ZERO_C.equals(s1)) {
                // Sets the global AppContext.timelineNeedsRefresh flag on success, then finishes
                // menu.menu, not the activity used for the progress dialog.
                AppContext.timelineNeedsRefresh = true;
                Toast.makeText(menu.menu.getApplicationContext(), "提醒恢复成功", 0).show();
                menu.menu.finish();
            }
        }
        catch (Exception exception)
        {
        	ProgressDialogUtils.dismissProgress();
            exception.printStackTrace();
        }
    }
}
