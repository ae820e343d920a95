/*
 * Click handler that makes the owning HomeRemind_All_Fragment run reloadAll on every click of its
 * view.
 */
package com.evrobex.app.fragment;

import android.view.View;

class AllRemindActionClickListener implements View.OnClickListener {
    final HomeRemind_All_Fragment fragment;

    AllRemindActionClickListener(HomeRemind_All_Fragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.reloadAll();
    }
}
