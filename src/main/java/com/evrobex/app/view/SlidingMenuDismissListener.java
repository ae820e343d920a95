/*
 * Click listener that only dismisses the AlertDialog it was built with; onClick never reads the
 * stored sliding-menu activity.
 */
package com.evrobex.app.view;

import android.app.AlertDialog;
import android.view.View;

class SlidingMenuDismissListener implements android.view.View.OnClickListener {

    private final AlertDialog dialog;
    final BaseActivity_SlidingMenu menu;

    SlidingMenuDismissListener(BaseActivity_SlidingMenu baseactivity_slidingmenu, AlertDialog alertdialog)
    {
        menu = baseactivity_slidingmenu;
        dialog = alertdialog;
    }

    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
    }

}
