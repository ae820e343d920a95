package com.evrobex.app.view;

/**
 * 订阅者详情页的删除提醒回调，与接收者详情页相同
 */
class SenderDeleteReminderCallback extends DeleteReminderCallback {

    SenderDeleteReminderCallback(SmartRemind_Sender_Detail_Activity activity) {
        super(activity);
    }
}
