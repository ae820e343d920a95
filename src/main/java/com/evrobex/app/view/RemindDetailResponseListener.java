/*
 * Loads the reminder shown in Notify_RemindWindow_Activity. A reply whose code equals FLAG_ZERO_C
 * and whose result is not empty is parsed with fastjson into activity.remindDetail.
 * RemindPlayRunnable later plays that detail for pushed reminders, and showRemindDetail shows it
 * now. Codes "1008" and "106" give toasts, and other codes are ignored. Unlike
 * PushRemindResponseListener, this listener closes no progress dialog.
 */
package com.evrobex.app.view;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ReminderFormatter;

import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

class RemindDetailResponseListener implements ResponseListener {

    final Notify_RemindWindow_Activity activity;

    RemindDetailResponseListener(Notify_RemindWindow_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String result) {
        Logger.info(Notify_RemindWindow_Activity.logTag, "window requestresult:" + result);
        try {
            // 解析返回结果
            JSONObject json = new JSONObject(result);

            String code = json.getString("code");

            String resultObj = json.getString("result");

            if (code.equals(AppConstants.FLAG_ZERO_C) && ReminderFormatter.isNotEmptyOrNull(resultObj)) {
                // Assigned to the activity before the null check, so a null parse result
                // overwrites any earlier detail.
                activity.remindDetail = JSON.parseObject(resultObj, RemindInfo_Detail.class);

                if (activity.remindDetail != null) {
                    showRemindDetail();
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

    /**
     * 显示提醒信息
     */
    private void showRemindDetail() {
        activity.senderText.setVisibility(View.VISIBLE);
        activity.senderText.setText("来自：" + activity.remindDetail.getName());
        String timestamp = activity.remindDetail.getRemindTime();

        if (ReminderFormatter.isNotEmptyOrNull(timestamp)) {
            // Handles epoch milliseconds the same way as PushRemindResponseListener: shown as
            // month-day hour:minute in the device's time zone.
            long longTime = Long.parseLong(timestamp);
            String time = new SimpleDateFormat("MM-dd HH:mm").format(longTime);
            activity.timeText.setVisibility(View.VISIBLE);
            activity.timeText.setText(time);
        }

        // Content type FLAG_ONE_C shows the content as text in titleText. Any other type hides the
        // title and reveals playButton, and the content then goes to ringtonePlayer.play through
        // RemindPlayRunnable.
        if (AppConstants.FLAG_ONE_C.equals(activity.remindDetail.getContentType())) {
            activity.titleText.setText(activity.remindDetail.getContent());
        } else {
            activity.playButton.setVisibility(View.VISIBLE);
            activity.titleText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(VolleyError error) {
        error.printStackTrace();
    }
}
