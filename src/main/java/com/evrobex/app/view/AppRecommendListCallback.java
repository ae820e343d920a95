/*
 * Receives the server reply for the recommended-apps list and fills the activity's list view. On a
 * success code the 'result' string is parsed as a JSON array of YinYongTuiJian_Info. That one list
 * becomes both the adapter's data and the data of AppRecommendItemClickListener, so a tapped
 * position maps to the entry shown there. Any other code shows a toast; network errors and parse
 * failures only close the progress dialog and print the stack trace.
 */
package com.evrobex.app.view;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.YinYongTuiJian_Info;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.util.ToastUtils;
import com.evrobex.app.view.adapter.AppRecommendAdapter;

import java.util.List;

import org.json.JSONObject;

class AppRecommendListCallback implements ResponseListener {

    final YingYongTuiJian_Activity activity;

    AppRecommendListCallback(YingYongTuiJian_Activity yingyongtuijian_activity)
    {
        activity = yingyongtuijian_activity;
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
        Log.i("YingYongTuiJian_Activity", (new StringBuilder("\u5e94\u7528\u63a8\u8350\u5217\u8868:")).append(s).toString());
        // The progress dialog is closed before parsing, so it goes away whether parsing then
        // succeeds or throws.
        ProgressDialogUtils.dismissProgress();
        try
        {
            JSONObject jsonobject = new JSONObject(s);
            // getString throws when 'code' is missing; that lands in the catch below, with no
            // toast.
            String s1 = jsonobject.getString("code");
            if(AppConstants.FLAG_ZERO_C.equals(s1))
            {
                String s2 = jsonobject.getString("result");
                // A null or empty 'result' leaves the list view as it was, with no adapter set and
                // no message.
                if(ReminderFormatter.isNotEmptyOrNull(s2))
                {
                    List list = JSON.parseArray(s2, YinYongTuiJian_Info.class);
                    AppRecommendAdapter appRecommendAdapter = new AppRecommendAdapter(activity, list);
                    activity.listView.setAdapter(appRecommendAdapter);
                    // The listener gets the very list object the adapter uses, so positions line
                    // up.
                    activity.listView.setOnItemClickListener(new AppRecommendItemClickListener(this, list));
                }
            } else
            {
                ToastUtils.showShortToastIn(activity.getApplicationContext(), "\u6570\u636e\u83b7\u53d6\u5931\u8d25");
            }
        }
        catch(Exception exception)
        {
            ProgressDialogUtils.dismissProgress();
            exception.printStackTrace();
        }
    }
}
