/*
 * Click listener behind the restore-reminder dialog. It closes the dialog, shows a progress dialog
 * on the given activity, and posts the reminder id to the stored URL through a
 * ConfiguredApiResponseHandler, whose reply goes to RestoreRemindCallback.
 */
package com.evrobex.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ConfiguredApiResponseHandler;
import com.evrobex.app.util.ProgressDialogUtils;

import java.util.HashMap;

class RestoreRemindClickListener implements android.view.View.OnClickListener {

    private final Activity activity;
    private final AlertDialog dialog;
    private final String remindId;
    private final String url;
    final BaseActivity_SlidingMenu menu;

    RestoreRemindClickListener(BaseActivity_SlidingMenu baseactivity_slidingmenu, AlertDialog alertdialog, Activity activity1, String s, String s1)
    {
        menu = baseactivity_slidingmenu;
        dialog = alertdialog;
        activity = activity1;
        remindId = s;
        url = s1;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        // The progress dialog is shown on the separate activity argument, while the request uses
        // the menu's application context; RestoreRemindCallback dismisses it on both the response
        // and the error path.
        ProgressDialogUtils.showProgress(activity, "正在恢复提醒......");
        ConfiguredApiResponseHandler configuredapiresponsehandler = new ConfiguredApiResponseHandler(menu.getApplicationContext(), AppConstants.NEED_CANCEL_FLAG);
        configuredapiresponsehandler.setListener(new RestoreRemindCallback(this));
        HashMap hashmap = new HashMap();
        String s = remindId;
        // The only request parameter is 'remindId', the id given to the constructor.
        hashmap.put("remindId", s);
        String url = this.url;
        configuredapiresponsehandler.request(url, hashmap);
    }
}
