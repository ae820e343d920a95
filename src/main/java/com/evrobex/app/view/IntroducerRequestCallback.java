/*
 * Loads the list of people the user has introduced. It parses the server reply into
 * activity.introducers, shows the count in coinView and binds an IntroduceAdapter to
 * recommendList. IntroducerItemClickListener later reads the same list by position.
 */
package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.IntroduceInfo;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;
import com.evrobex.app.view.adapter.IntroduceAdapter;

import org.json.JSONObject;

class IntroducerRequestCallback implements ResponseListener {
  final Introducer_Activity activity;

    IntroducerRequestCallback(Introducer_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(VolleyError arg0) {

        ProgressDialogUtils.dismissProgress();
        arg0.printStackTrace();
    }

    @Override
    public void onResponse(String arg0) {
        // The progress dialog is closed first, so it goes away even when the parsing below fails.
        ProgressDialogUtils.dismissProgress();
        System.out.println("yingyong tuijian:" + arg0);
        try {
            JSONObject obj = new JSONObject(arg0);
            // getString throws if "code" or "result" is missing. The catch below then swallows the
            // exception and leaves the list view unchanged.
            String code = obj.getString("code");
            String result = obj.getString("result");
            if (AppConstants.FLAG_ZERO_C.equals(code)
                    && ReminderFormatter.isNotEmptyOrNull(result)) {

                activity.introducers = JSON.parseArray(result,
                        IntroduceInfo.class);
                int size = activity.introducers.size();
                // For example, three parsed entries produce the text 目前已推荐3人.
                activity.coinView.setText("目前已推荐" + size + "人");
                IntroduceAdapter adapter = new IntroduceAdapter(
                        activity, activity.introducers);
                activity.recommendList.setAdapter(adapter);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
