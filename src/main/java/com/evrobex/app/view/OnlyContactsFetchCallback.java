/*
 * Reads the 'only accept contacts' privacy setting from the server and shows it on the
 * Yskz_Activity screen. On a success code the 'result' string is parsed as a JSON object, and its
 * 'onlyContacts' value is stored in activity.contactsSetting. The check icon is set to checked
 * when that value equals FLAG_ONE_L and to unchecked otherwise. Codes 106, 131, 125 and 126 show
 * fixed toasts; other codes and an empty reply show nothing.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.R;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import org.json.JSONException;
import org.json.JSONObject;

class OnlyContactsFetchCallback implements ResponseListener {

    final Yskz_Activity activity;

    OnlyContactsFetchCallback(Yskz_Activity yskz_activity)
    {
        activity = yskz_activity;
    }

    @Override
    public void onError(VolleyError volleyerror)
    {
        // A network error does not dismiss the progress dialog; only onResponse does.
        volleyerror.printStackTrace();
    }

    @Override
    public void onResponse(String s)
    {
        ProgressDialogUtils.dismissProgress();
        System.out.println((new StringBuilder("\u662f\u5426\u4ec5\u63a5\u53d7\u901a\u8baf\u5f55\u597d\u53cb")).append(s).toString());
        boolean flag = ReminderFormatter.isNotEmptyOrNull(s);
        try
        {
            if(!flag)
            {
            	// An empty reply returns before parsing, leaving contactsSetting and the icon
            	// unchanged.
            	return;
            } else {
		        JSONObject jsonobject = new JSONObject(s);
		        String s1 = jsonobject.getString("code");

	            if(AppConstants.FLAG_ZERO_C.equals(s1))
	            {
	                String s2 = jsonobject.getString("result");
	                JSONObject jsonobject2 = new JSONObject(s2);
	                // contactsSetting is shared with OnlyContactsToggleCallback, which inverts it
	                // after a successful change, so the value loaded here is the baseline for the
	                // next toggle.
	                activity.contactsSetting = jsonobject2.getString("onlyContacts");
	                // Any value other than FLAG_ONE_L, including an empty one, shows the unchecked
	                // icon.
	                if(AppConstants.FLAG_ONE_L.equals(activity.contactsSetting))
	                {
	                    activity.contactRemindIcon.setImageResource(R.drawable.register_wh_checked);
	                } else
	                {
	                    activity.contactRemindIcon.setImageResource(R.drawable.register_wh_unchecked);
	                }
	                System.out.println("\u9690\u79c1\u8bbe\u7f6e\u83b7\u53d6\u6210\u529f");
	            } else
	            if(s1.equals("106"))
	            {
	                // The literal 0 passed as the duration equals Toast.LENGTH_SHORT.
	                Toast.makeText(activity.getApplicationContext(), "\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 0).show();
	            } else
	            if(s1.equals("131"))
	            {
	                Toast.makeText(activity.getApplicationContext(), "\u8bbf\u95ee\u6b21\u6570\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 0).show();
	            } else
	            if(s1.equals("125") || s1.equals("126"))
	            {
	                Toast.makeText(activity.getApplicationContext(), "\u7528\u6237\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55", 0).show();
	            } else
	            if(s1.equals("131"))
	            {
	                Toast.makeText(activity.getApplicationContext(), "\u8bbf\u95ee\u6b21\u6570\u8fc7\u9891\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 0).show();
	            }
	        }
	    }
        catch(JSONException jsonexception)
        {
        	jsonexception.printStackTrace();
        }
    }
}
