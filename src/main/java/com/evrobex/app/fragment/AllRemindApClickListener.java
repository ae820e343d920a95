/*
 * Click handler that calls scrollToToday on the owning HomeRemind_All_Fragment whenever its view
 * is clicked.
 */
package com.evrobex.app.fragment;

import android.view.View;

class AllRemindApClickListener implements View.OnClickListener {
    final HomeRemind_All_Fragment fragment;

    AllRemindApClickListener(HomeRemind_All_Fragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.scrollToToday();
    }
}
