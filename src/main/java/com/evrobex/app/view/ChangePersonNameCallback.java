/*
 * Handles the reply to a name change request. ResponseParser.extractResultObject pulls the result
 * object out of the raw reply. A success status plays a sound, stores the new name under 'name' in
 * the activity's preferences, shows the server message or a fixed fallback, and closes the screen.
 * A failure status is turned into text by ResponseParser.describeCode, with a fixed fallback when
 * that gives nothing.
 */
package com.evrobex.app.view;

import android.content.SharedPreferences;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class ChangePersonNameCallback implements ResponseListener {

    final Change_PersonName_Activity activity;
    private final String name;

    ChangePersonNameCallback(Change_PersonName_Activity change_personname_activity, String s)
    {
        activity = change_personname_activity;
        name = s;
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
        try
        {
        	ProgressDialogUtils.dismissProgress();
            JSONObject jsonobject = ResponseParser.extractResultObject(s);
            // A null result object ends handling with no toast and leaves the screen open.
            if(jsonobject != null)
            {
                // optString returns an empty string for a missing key instead of throwing, so a
                // missing status simply counts as failure.
                String s1 = jsonobject.optString("status");
                String s2 = jsonobject.optString("message");
                String s3 = AppConstants.FLAG_ZERO_C;
                boolean flag = s3.equals(s1);
                if(flag)
                {
                	// The success sound starts before the preference write and before finish.
                	activity.playSound();
                    SharedPreferences.Editor editor = activity.prefs.edit();
                    // The name saved is the one passed to the constructor, not one read back from
                    // the reply.
                    editor.putString("name", name);
                    // commit writes synchronously, so the new name is stored before the screen
                    // finishes.
                    editor.commit();
                    if(ReminderFormatter.isNotEmptyOrNull(s2))
                    {
                        ToastUtils.showShortToast(s2);
                    } else
                    {
                        ToastUtils.showShortToast("修改成功");
                    }
                    activity.finish();
                } else
                {
                    // describeCode maps the failure status to user text; an empty result falls
                    // through to the fixed failure toast.
                    String s4 = ResponseParser.describeCode(s1);
                    boolean flag1 = ReminderFormatter.isNotEmptyOrNull(s4);
                    if(flag1)
                    {
                        ToastUtils.showShortToast(s4);
                    } else
				    {
                        ToastUtils.showShortToast("修改失败");
                    }
                }
            }
        }
        catch(Exception exception)
        {
            ProgressDialogUtils.dismissProgress();
            exception.printStackTrace();
        }
    }
}
