/*
 * Finishes the owning Message_Activity when the attached view is clicked, closing the message
 * screen.
 */
package com.evrobex.app.view;

import android.view.View;

class MessageBackClickListener implements View.OnClickListener {

    final Message_Activity activity;

    MessageBackClickListener(Message_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
