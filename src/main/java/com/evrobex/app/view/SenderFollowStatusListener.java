package com.evrobex.app.view;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 关注新浪微博的结果，只记日志
 */
class SenderFollowStatusListener implements SocializeListeners.MulStatusListener {
    final SmartRemind_Sender_Detail_Activity activity;

    SenderFollowStatusListener(SmartRemind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        com.umeng.socialize.utils.Log.d("SmartRemind_Sender_Detail_Activity", "Follow Start");
    }

    @Override
    public void onComplete(MultiStatus response, int errorCode, SocializeEntity entity) {
        if (errorCode == 200) {
            Map<String, Integer> datas = response.getAllChildren();
            for (String str : datas.keySet()) {
                com.umeng.socialize.utils.Log.d("SmartRemind_Sender_Detail_Activity", str + "    " + datas.get(str));
            }
        }
    }
}
