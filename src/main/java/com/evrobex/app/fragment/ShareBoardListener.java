/*
 * Keeps WO_Fragment.shareBoardShown in step with the share board: true when it is shown and false
 * when it is dismissed. dismissShareBoard() relies on this flag.
 */
package com.evrobex.app.fragment;

import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareBoardListener implements SocializeListeners.UMShareBoardListener {
    final WO_Fragment owner;
    ShareBoardListener(WO_Fragment fragment) {
        owner = fragment;
    }
    @Override
    public void onShow() {
        owner.shareBoardShown = true;
    }
    @Override
    public void onDismiss() {
        owner.shareBoardShown = false;
    }
}
