package com.evrobex.app.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * 右上角弹出菜单：0 分享，1 退订
 */
class ReceiverDetailItemClickListener implements AdapterView.OnItemClickListener {
    final SmartRemind_Receiver_Detail_Activity activity;

    ReceiverDetailItemClickListener(SmartRemind_Receiver_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.popupWindow.dismiss();
        switch (position) {
            case 0:
                if (activity.shareService != null) {
                    activity.shareService.openShare(activity, activity.postListener);
                }
                break;
            case 1:
                activity.unsubscribe();
                break;
            default:
                break;
        }
    }
}
