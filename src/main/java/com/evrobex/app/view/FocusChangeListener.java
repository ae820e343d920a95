/*
 * Hides the soft keyboard when the watched view loses focus, using the window token of the remind
 * text field; gaining focus does nothing.
 */
package com.evrobex.app.view;

import android.view.View;

class FocusChangeListener implements View.OnFocusChangeListener {
    final Remind_Create_Activity activity;

    FocusChangeListener(Remind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
        	activity.inputMethodManager.hideSoftInputFromWindow(activity.remindEditText.getWindowToken(), 0);
        }
    }
}
