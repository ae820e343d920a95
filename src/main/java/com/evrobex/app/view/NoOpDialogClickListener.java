/*
 * Dialog button listener whose onClick does nothing, so the button only triggers the dialog's own
 * dismissal; the stored menu reference is unused.
 */
package com.evrobex.app.view;

import android.content.DialogInterface;

class NoOpDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final BaseActivity_SlidingMenu menu;

    NoOpDialogClickListener(BaseActivity_SlidingMenu baseactivity_slidingmenu)
    {
        menu = baseactivity_slidingmenu;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
    }
}
