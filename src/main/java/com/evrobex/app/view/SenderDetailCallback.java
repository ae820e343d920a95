/*
 * Handles the reply to a reminder-detail fetch. On code "0" it parses the result into a
 * RemindInfo_Detail, stores it on the activity, shows it, then stamps it with the saved uid and
 * writes it through the DAO. Codes 1008 and 106 map to fixed toasts, and any other code shows
 * nothing. The progress dialog is dismissed first in both the reply and the error path.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.dao.DaoManager;
import com.evrobex.app.dao.RemindInfo_DetailDao;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SenderDetailCallback implements ResponseListener {
    final Remind_Sender_Detail_Activity activity;

    SenderDetailCallback(Remind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String content) {
        ProgressDialogUtils.dismissProgress();

        Logger.debug("Remind_Sender_Detail_Activity", "senderdetail:" + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            String code = jsonObject.getString("code");
            String data = jsonObject.getString("result");
            if (code.equals("0")) {
                activity.remindDetail = JSON.parseObject(data, RemindInfo_Detail.class);
                // A null parse result skips both the display and the save.
                if (activity.remindDetail != null) {
                    activity.showRemindDetail(activity.remindDetail);

                    // 保存详情
                    RemindInfo_DetailDao dao = DaoManager.getInstance(activity.getApplicationContext()).getDao(RemindInfo_DetailDao.class);
                    // The uid is set after display and just before persisting, so the saved row is
                    // tied to the uid in prefs. That uid is empty if none is stored.
                    activity.remindDetail.setUid(activity.prefs.getString("uid", ""));
                    dao.insertOrReplaceInTx(activity.remindDetail);
                }
            } else if (code.equals("1008")) {
                Toast.makeText(activity.getApplicationContext(),"邀请码错误"
                        , Toast.LENGTH_SHORT).show();
            } else if (code.equals("106")) {
                Toast.makeText(activity.getApplicationContext(),"服务器异常，请稍后再试"
                        , Toast.LENGTH_SHORT).show();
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
