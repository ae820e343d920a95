/*
 * Dialog button listener whose onClick body is empty, so a click runs no code of its own; it only
 * holds a reference to a BaseActivity.
 */
package com.evrobex.app.view;

import android.content.DialogInterface;

class DialogClickListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DialogClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
