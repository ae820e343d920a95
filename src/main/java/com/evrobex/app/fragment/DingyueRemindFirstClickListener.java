/*
 * Click handler that calls resetAndReload on the owning HomeRemind_Dingyue_Fragment for every
 * click on its view.
 */
package com.evrobex.app.fragment;

import android.view.View;

class DingyueRemindFirstClickListener implements View.OnClickListener {
    final HomeRemind_Dingyue_Fragment fragment;

    DingyueRemindFirstClickListener(HomeRemind_Dingyue_Fragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.resetAndReload();
    }
}
