/*
 * Click handler that calls scrollToToday on the owning HomeRemind_Dingyue_Fragment whenever its
 * view is clicked.
 */
package com.evrobex.app.fragment;

import android.view.View;

class DingyueRemindApClickListener implements View.OnClickListener {
    final HomeRemind_Dingyue_Fragment fragment;

    DingyueRemindApClickListener(HomeRemind_Dingyue_Fragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToToday();
    }
}
