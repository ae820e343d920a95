package com.evrobex.app.fragment;

import android.widget.PopupWindow;

import com.evrobex.app.R;

/**
 * Dismiss listener for the remind type popup of HomeRemind_Fragment; resets the arrow icon.
 */
class RemindTypeDismissListener implements PopupWindow.OnDismissListener {
    final HomeRemind_Fragment fragment;

    RemindTypeDismissListener(HomeRemind_Fragment f) {
        fragment = f;
    }

    @Override
    public void onDismiss() {
        // Skipped when arrowIcon is null. Otherwise the arrow returns to its normal drawable on
        // every dismissal.
        if (fragment.arrowIcon != null) {
            fragment.arrowIcon.setImageResource(R.drawable.home_jiantou_nor);
        }
    }
}
