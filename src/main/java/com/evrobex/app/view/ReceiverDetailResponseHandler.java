package com.evrobex.app.view;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.evrobex.app.bean.RemindInfo_Detail;
import com.evrobex.app.util.Logger;
import com.evrobex.app.util.ProgressDialogUtils;
import com.evrobex.app.util.ResponseParser;
import com.evrobex.app.util.ToastUtils;

import org.json.JSONObject;

import static com.evrobex.app.util.ReminderFormatter.isNotEmptyOrNull;

/**
 * 加载智能提醒详情（接收者）的回调
 */
class ReceiverDetailResponseHandler extends JsonHttpResponseHandler {
    final SmartRemind_Receiver_Detail_Activity activity;

    ReceiverDetailResponseHandler(SmartRemind_Receiver_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, e, errorResponse);
        ProgressDialogUtils.dismissProgress();
        ToastUtils.showNetworkErrorToast(e);
        Logger.error(SmartRemind_Receiver_Detail_Activity.LOG_TAG, "加载详情失败：" + errorResponse + "  statusCode:" + statusCode + "  e" + e);
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        ProgressDialogUtils.dismissProgress();
        Logger.debug(SmartRemind_Receiver_Detail_Activity.LOG_TAG, "详情：" + response);
        try {
            String result = ResponseParser.extractResultOrShowError(activity.getApplicationContext(), response.toString());
            if (isNotEmptyOrNull(result)) {
                activity.remindInfo = JSON.parseObject(result, RemindInfo_Detail.class);
                activity.showDetail(activity.remindInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
