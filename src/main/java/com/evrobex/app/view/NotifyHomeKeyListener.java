/*
 * Runs the same steps from both the Home and recent-apps callbacks, against state shared with the
 * reminder window. That state is the instance flag is_home, the instance countDownTimer, and the
 * static ringtonePlayer that CallStateListener and RemindPlayHandler also stop. The player is
 * paused here rather than stopped.
 */
package com.evrobex.app.view;

import android.util.Log;

import com.evrobex.app.util.HomeWatcher;

/**
 * On Home or recent apps, it marks is_home, pauses the ringtone and cancels the reminder window's
 * countdown timer.
 */
class NotifyHomeKeyListener implements HomeWatcher.OnHomePressedListener {

    final Notify_RemindWindow_Activity activity;

    NotifyHomeKeyListener(Notify_RemindWindow_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
        // Set before the try block, so the flag flips even if pausing or cancelling throws.
        activity.is_home = true;

        Log.e(Notify_RemindWindow_Activity.logTag, "onHomePressed");

        // If pause throws, the timer cancel below is skipped, and the exception is only printed.
        try {

            if (Notify_RemindWindow_Activity.ringtonePlayer != null) {
                Notify_RemindWindow_Activity.ringtonePlayer.pause();
            }

            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRecentAppsPressed() {
        Log.e(Notify_RemindWindow_Activity.logTag, "onHomeLongPressed");
        activity.is_home = true;
        try {
            if (Notify_RemindWindow_Activity.ringtonePlayer != null) {
                Notify_RemindWindow_Activity.ringtonePlayer.pause();
            }
            if (activity.countDownTimer != null) {
                activity.countDownTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
