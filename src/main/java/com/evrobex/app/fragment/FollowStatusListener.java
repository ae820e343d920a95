/*
 * Follow-status listener that WO_Fragment attaches to the OAuth follow dialog. onStart only logs.
 * onComplete, only when errorCode is 200, logs each platform key from the response with its
 * integer status; other codes are ignored.
 */
package com.evrobex.app.fragment;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.Set;

class FollowStatusListener implements SocializeListeners.MulStatusListener {
    final WO_Fragment owner;
    FollowStatusListener(WO_Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onStart() {
        com.umeng.socialize.utils.Log.d("WO_Fragment", "Follow Start");

    }

    @Override
    public void onComplete(MultiStatus response, int errorCode, SocializeEntity spcode) {
        if (errorCode == 200) {
            Map<String, Integer> datas = response.getAllChildren();
            Set<String> plats = datas.keySet();
            for (String str : plats) {
                com.umeng.socialize.utils.Log.d("WO_Fragment", str + "    " + datas.get(str));
            }
        }
    }
}
