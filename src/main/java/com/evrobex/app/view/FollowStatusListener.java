package com.evrobex.app.view;

import android.app.Activity;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * 关注新浪微博的结果，只记日志（接收者和订阅者的智能提醒详情页共用）
 */
class FollowStatusListener implements SocializeListeners.MulStatusListener {
    final Activity activity;

    FollowStatusListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        com.umeng.socialize.utils.Log.d(activity.getClass().getSimpleName(), "Follow Start");
    }

    @Override
    public void onComplete(MultiStatus response, int errorCode, SocializeEntity entity) {
        if (errorCode == 200) {
            Map<String, Integer> datas = response.getAllChildren();
            for (String str : datas.keySet()) {
                com.umeng.socialize.utils.Log.d(activity.getClass().getSimpleName(), str + "    " + datas.get(str));
            }
        }
    }
}
