/*
 * Stops the reminder window's shared static ringtonePlayer when a call starts ringing or is
 * answered, so the alarm sound does not play over the phone call. A return to idle does nothing
 * here, and playback is not resumed. Each branch checks isPlaying first, and the superclass
 * handler always runs last.
 */
package com.evrobex.app.view;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

class CallStateListener extends PhoneStateListener {

    final Notify_RemindWindow_Activity activity;

    CallStateListener(Notify_RemindWindow_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            if (Notify_RemindWindow_Activity.ringtonePlayer != null && Notify_RemindWindow_Activity.ringtonePlayer.isPlaying()) {
                Notify_RemindWindow_Activity.ringtonePlayer.stop();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {

        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
            if (Notify_RemindWindow_Activity.ringtonePlayer != null && Notify_RemindWindow_Activity.ringtonePlayer.isPlaying()) {
                Notify_RemindWindow_Activity.ringtonePlayer.stop();
            }
        }
        super.onCallStateChanged(state, incomingNumber);
    }
}
