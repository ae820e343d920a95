package com.evrobex.app.view;

/**
 * 订阅者详情页关注新浪微博的结果，与接收者详情页相同
 */
class SenderFollowStatusListener extends FollowStatusListener {

    SenderFollowStatusListener(SmartRemind_Sender_Detail_Activity activity) {
        super(activity);
    }
}
