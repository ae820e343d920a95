/*
 * Fills Push_Activity's sender and time views from a reminder-detail reply, closing the progress
 * dialog first on both success and error. Code "0" with a non-empty result is mapped by fastjson
 * into RemindInfo_Detail. Codes "1008" and "106" show a toast, and any other code is ignored.
 */
package com.evrobex.app.view;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ReminderFormatter;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class PushRemindResponseListener implements ResponseListener {

    final Push_Activity activity;

    PushRemindResponseListener(Push_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        ProgressDialogUtils.dismissProgress();
        try {
            // 解析返回结果
            JSONObject json = new JSONObject(result);

            String code = json.getString("code");

            // getString throws when result is absent. Such a reply skips every branch, even the
            // 1008 and 106 toasts, and the JSONException is only printed.
            String resultObj = json.getString("result");

            if (code.equals("0") && ReminderFormatter.isNotEmptyOrNull(resultObj)) {
                RemindInfo_Detail remindDetail = JSON.parseObject(resultObj, RemindInfo_Detail.class);

                if (remindDetail != null) {
                    activity.senderView.setVisibility(View.VISIBLE);
                    activity.senderView.setText("来自：" + remindDetail.getName());
                    String timestamp = remindDetail.getRemindTime();

                    if (ReminderFormatter.isNotEmptyOrNull(timestamp)) {
                        // remindTime holds epoch milliseconds as text and is shown as month-day
                        // hour:minute in the device's time zone, dropping year and seconds. A
                        // non-numeric value throws NumberFormatException, which the JSONException
                        // handler does not catch.
                        long longTime = Long.parseLong(timestamp);
                        String time = new SimpleDateFormat("MM-dd HH:mm").format(longTime);
                        activity.timeView.setVisibility(View.VISIBLE);
                        activity.timeView.setText(time);
                    }
                }
            } else if (code.equals("1008")) {
                Toast.makeText(activity.getApplicationContext(), "邀请码错误", Toast.LENGTH_SHORT).show();
            } else if (code.equals("106")) {
                Toast.makeText(activity.getApplicationContext(), "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError error) {
        ProgressDialogUtils.dismissProgress();
        error.printStackTrace();
    }
}
