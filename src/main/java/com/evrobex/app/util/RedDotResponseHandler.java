package com.evrobex.app.util;

import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理获取红点请求的返回结果
 */
class RedDotResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
    @Override
    public void onFailure(int statusCode, Throwable e, JSONObject errorResponse) {
        super.onFailure(statusCode, e, errorResponse);
    }

    /**
     * HongDian_get is set as soon as a response arrives here, before parsing, so it stays true
     * even if the body is null, empty or malformed. Exceptions are caught and printed, so a failed
     * parse stores no ids and sends no broadcast.
     */
    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        try {
            Logger.info("LoginUtils", "获取红点：" + response);
            PrefsConfig.putBoolean2("HongDian_get", true);
            if (response != null) {
                String result = ResponseParser.extractResultAndHandlePseudoUser(response.toString());
                if (ReminderFormatter.isNotEmptyOrNull(result)) {
                    handleRedDotData(result);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 处理红点数据
     */
    private void handleRedDotData(String result) throws JSONException {
        // Each server maximum is compared with the stored one before being saved. getLong throws
        // if a key is missing, and that aborts the whole update.
        long sp_maxTriggeredRemindId;
        long maxTriggeredRemindId;
        long sp_maxSId;
        long maxSId;
        long sp_maxNoParamSId;

        long maxNoParamSId;
        long sp_maxMsgInfoId;
        long maxMsgInfoId;
        JSONObject json = new JSONObject(result);
        maxTriggeredRemindId = json.getLong("maxTriggeredRemindId");
        maxSId = json.getLong("maxSId");
        maxNoParamSId = json.getLong("maxNoParamSId");
        maxMsgInfoId = json.getLong("maxMsgInfoId");
        //从sp中获取值
        sp_maxTriggeredRemindId = PrefsConfig.getLong2("maxTriggeredRemindId");
        sp_maxSId = PrefsConfig.getLong2("maxSId");
        sp_maxNoParamSId = PrefsConfig.getLong2("maxNoParamSId");
        sp_maxMsgInfoId = PrefsConfig.getLong2("maxMsgInfoId");
        Logger.info("LoginUtils", "sp_maxMsgInfoId:" + sp_maxMsgInfoId + "  sp_maxTriggeredRemindId:" + sp_maxTriggeredRemindId + " sp_maxSId:" + sp_maxSId + " sp_maxNoParamSId:" + sp_maxNoParamSId);
        boolean maxTriggeredRemindId_Is_Change = false;
        boolean maxSId_Is_Change = false;
        boolean maxNoParamSId_Is_Change = false;

        // Change flags are only set to true here. This method never clears them, so a raised flag
        // stays raised across later unchanged responses.
        if (maxMsgInfoId > sp_maxMsgInfoId) {
            PrefsConfig.putBoolean2("HongDian_maxMsgInfoId_Change", true);
        }
        if (maxTriggeredRemindId > sp_maxTriggeredRemindId) {
            maxTriggeredRemindId_Is_Change = true;
            PrefsConfig.putBoolean2("HongDian_MaxTriggeredRemindId_Change", true);
            PrefsConfig.putBoolean2("HongDian_Pop_Change", true);//弹出框
            PrefsConfig.putBoolean2("HongDian_AllRemind_Change", true);//全部提醒
        }
        if (maxSId > sp_maxSId) {
            maxSId_Is_Change = true;
            PrefsConfig.putBoolean2("HongDian_maxSId_Change", true);
        }
        if (maxNoParamSId > sp_maxNoParamSId) {
            maxNoParamSId_Is_Change = true;
            PrefsConfig.putBoolean2("HongDian_maxNoParamSId_Change", true);
        }

        // The stored values are overwritten after the comparisons, even when the server value is
        // smaller. If stored maxSId is 40 and the server sends 42, the flag is raised and 42 is
        // stored; a next reply of 42 raises nothing new.
        PrefsConfig.putLong2("maxTriggeredRemindId", maxTriggeredRemindId);//提醒
        PrefsConfig.putLong2("maxSId", maxSId);
        PrefsConfig.putLong2("maxNoParamSId", maxNoParamSId);
        PrefsConfig.putLong2("maxMsgInfoId", maxMsgInfoId);

        Logger.debug("LoginUtils", "maxSId_Is_Change:" + maxSId_Is_Change + "  maxNoParamSId_Is_Change:" + maxNoParamSId_Is_Change + "  maxTriggeredRemindId_Is_Change:" + maxTriggeredRemindId_Is_Change);

        //发送通知
        Intent intent_RedDot = new Intent();
        intent_RedDot.setAction("HongDian_Receiver_Change");
        LoginUtils.context.sendBroadcast(intent_RedDot);
    }
}
