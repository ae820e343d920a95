/*
 * Handles the editor action of the remind text field. For EditorInfo.IME_NULL it hides the
 * keyboard if the input method is active, clears focus and the cursor, then calls showOptions. It
 * returns true so the event is consumed; other action ids return false and keep the default
 * handling.
 */
package com.evrobex.app.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class RemindEditorActionListener implements TextView.OnEditorActionListener {
    final Remind_Create_Activity activity;

    RemindEditorActionListener(Remind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_NULL) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(im.isActive()){
                im.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
            }

            activity.remindEditText.clearFocus();
            activity.remindEditText.setCursorVisible(false);
            v.clearFocus();
            activity.showOptions();
            handled = true;
        }
        return handled;
    }
}
