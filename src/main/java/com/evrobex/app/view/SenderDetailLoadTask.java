/*
 * Plays the recording for the activity's recordButton, printing any exception so a playback
 * failure does not propagate out of run.
 */
package com.evrobex.app.view;

class SenderDetailLoadTask implements Runnable {
    final Remind_Sender_Detail_Activity activity;

    SenderDetailLoadTask(Remind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            activity.playRecord(activity.recordButton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
