/*
 * Click handler that calls smoothScrollToToday on the owning HomeRemind_Me_Fragment whenever its
 * view is clicked.
 */
package com.evrobex.app.fragment;

import android.view.View;

class RemindMeAoClickListener implements View.OnClickListener {
    final HomeRemind_Me_Fragment fragment;

    RemindMeAoClickListener(HomeRemind_Me_Fragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        fragment.smoothScrollToToday();
    }
}
