package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.http.ResponseListener;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载智能提醒详情（发送者）的回调
 */
class SenderDetailCallback2 implements ResponseListener {
    final SmartRemind_Sender_Detail_Activity activity;

    SenderDetailCallback2(SmartRemind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String content) {
        ProgressDialogUtils.dismissProgress();
        Logger.debug(SmartRemind_Sender_Detail_Activity.TAG, "senderdetail:" + content);
        try {
            JSONObject jsonObject = new JSONObject(content);
            if ("0".equals(jsonObject.getString("code"))) {
                activity.remindDetail = JSON.parseObject(jsonObject.getString("result"), RemindInfo_Detail.class);
                activity.showDetail(activity.remindDetail);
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
