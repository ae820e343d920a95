/*
 * Handles the server reply for the block list. On a success code it parses the 'result' string as
 * a JSON array of UserInfo and sets a new BlockListAdapter on the activity's list view. Any
 * failure leaves the list as it was: the progress dialog is dismissed and the error printed, with
 * no message to the user.
 */
package com.evrobex.app.view;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.UserInfo;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.BlockListAdapter;

import java.util.List;

import org.json.JSONObject;

class BlockListCallback implements ResponseListener {

    final BlockList_Activity activity;

    BlockListCallback(BlockList_Activity blocklist_activity)
    {
        activity = blocklist_activity;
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
        Log.i("MDR_Activity", (new StringBuilder("\u9ed1\u540d\u5355\u5217\u8868:")).append(s).toString());
        ProgressDialogUtils.dismissProgress();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            String s1 = jsonobject.getString("code");
            // A code other than the success flag is dropped silently here; no toast is shown.
            if(AppConstants.FLAG_ZERO_C.equals(s1))
            {
                String s2 = jsonobject.getString("result");
                // An empty or null result keeps whatever adapter the list view already had.
                if(ReminderFormatter.isNotEmptyOrNull(s2))
                {
                    // fastjson maps each array element onto a UserInfo; a malformed array throws
                    // into the catch below.
                    List list = JSON.parseArray(s2, UserInfo.class);
                    BlockListAdapter blocklistadapter = new BlockListAdapter(activity, list);
                    activity.listView.setAdapter(blocklistadapter);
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
