package com.evrobex.app.fragment;

import android.content.DialogInterface;

/**
 * Cancel handler for the time picker dialog of BaseFragment_RemindCreate.
 *
 * <p>Does nothing when clicked.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
    final BaseFragment_RemindCreate fragment;

    CancelClickListener(BaseFragment_RemindCreate fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancelling changes no fragment state. remindTime and the shown time stay as they were.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // nothing to do
    }
}
