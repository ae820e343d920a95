/*
 * Click listener that closes the Refresh_Bill_Activity it was built with by calling finish on it.
 */
package com.evrobex.app.view;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final Refresh_Bill_Activity activity;

    FinishClickListener(Refresh_Bill_Activity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
