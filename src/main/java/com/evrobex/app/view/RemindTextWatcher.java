/*
 * Keeps the remind text within defaultTimeLimit characters and shows how many remain.
 * onTextChanged works out timeLimit, keeps the last accepted text in rawRemindText and reverts
 * input that is too long. The before and after callbacks copy timeLimit into remindCountText.
 */
package com.evrobex.app.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class RemindTextWatcher implements TextWatcher {
    final Remind_Create_Activity activity;

    RemindTextWatcher(Remind_Create_Activity activity) {
        this.activity = activity;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.remindEditText.setCursorVisible(true);
        // Example: with a limit of 50, 12 characters leave 38, and 55 characters give -5, which is
        // clamped to 0. The count uses the untrimmed length, while the limit checks below use the
        // trimmed length.
        activity.timeLimit = activity.defaultTimeLimit - activity.remindEditText.getText().length();
        if (activity.timeLimit <= 0) {
            activity.timeLimit = 0;
        }
        if ((activity.remindEditText.getText().toString().trim().length()) <= activity.defaultTimeLimit) {
            activity.rawRemindText = activity.remindEditText.getText().toString().trim();
        }
        if ((activity.remindEditText.getText().toString().trim().length()) > activity.defaultTimeLimit) {
            Toast.makeText(activity.getApplicationContext(), "最多只能输入50个字", Toast.LENGTH_SHORT).show();
            // setText fires this watcher again. The restored text is within the limit, so that
            // second pass stores it and stops.
            activity.remindEditText.setText(activity.rawRemindText);
            activity.remindEditText.setSelection(activity.rawRemindText.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.remindCountText.setText(activity.timeLimit + "");
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.remindCountText.setText(activity.timeLimit + "");
    }
}
