/*
 * Handles the reply to a request that changes the 'only accept contacts' setting on Yskz_Activity.
 * The raw reply goes through ResponseParser.extractResultObject. A success status shows the server
 * message or a fixed fallback, then inverts activity.contactsSetting and its check icon, so the
 * inversion starts from whatever value OnlyContactsFetchCallback loaded. A failure status is
 * described through ResponseParser.describeCode, falling back to a fixed message.
 */
package com.evrobex.app.view;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

class OnlyContactsToggleCallback implements ResponseListener {

    final Yskz_Activity activity;

    OnlyContactsToggleCallback(Yskz_Activity yskz_activity)
    {
        activity = yskz_activity;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        // Errors only print; the progress dialog is dismissed by onResponse alone.
        volleyerror.printStackTrace();
    }

    @Override
    public void onResponse(String s)
    {
        ProgressDialogUtils.dismissProgress();
        System.out.println((new StringBuilder("\u4fee\u6539\u4ec5\u63a5\u53d7\u901a\u8baf\u5f55\u597d\u53cb")).append(s).toString());
        boolean flag = ReminderFormatter.isNotEmptyOrNull(s);
        try
        {
            // An empty reply ends handling silently.
            if(flag)
            {
                JSONObject jsonobject = ResponseParser.extractResultObject(s);
                // A null result object is also dropped with no message and no change to the
                // setting.
                if(jsonobject != null)
                {
                    // optString yields an empty string for a missing status, which fails the
                    // success check below.
                    String s1 = jsonobject.optString("status");
                    String s2 = jsonobject.optString("message");
                    if(AppConstants.FLAG_ZERO_C.equals(s1))
                    {
                        if(ReminderFormatter.isNotEmptyOrNull(s2))
                        {
                            ToastUtils.showShortToast(s2);
                        } else
                        {
                            ToastUtils.showShortToast("\u4fee\u6539\u6210\u529f");
                        }
                        // The server accepted the change, so flip the local setting and its icon
                        String s3 = AppConstants.FLAG_ONE_L;
                        String s4 = activity.contactsSetting;
                        // The new value is derived from the old local one rather than read from
                        // the reply. FLAG_ONE_L becomes FLAG_ONLY_CONTACTS_OFF with the unchecked
                        // icon; any other value, including one never loaded, becomes FLAG_ONE_L
                        // with the checked icon.
                        if(s3.equals(s4))
                        {
                            activity.contactsSetting = AppConstants.FLAG_ONLY_CONTACTS_OFF;
                            activity.contactRemindIcon.setImageResource(R.drawable.register_wh_unchecked);
                        } else
                        {
                            activity.contactsSetting = AppConstants.FLAG_ONE_L;
                            activity.contactRemindIcon.setImageResource(R.drawable.register_wh_checked);
                        }
                    } else
                    {
                        // describeCode turns the failure status into user text; an empty result
                        // falls through to the fixed failure toast.
                        String s5 = ResponseParser.describeCode(s1);
                        boolean flag1 = ReminderFormatter.isNotEmptyOrNull(s5);
                        if(flag1)
                        {
                            ToastUtils.showShortToast(s5);
                        } else
                        {
                            ToastUtils.showShortToast("\u4fee\u6539\u5931\u8d25");
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
