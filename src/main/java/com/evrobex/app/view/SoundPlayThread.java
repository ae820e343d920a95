package com.evrobex.app.view;

/**
 * Plays the bundled asset music/send.ogg through the activity's audioPlayer, keeping the call off
 * the thread that starts it.
 */
class SoundPlayThread extends Thread {
    final Remind_Sender_Detail_Activity activity;

    SoundPlayThread(Remind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.audioPlayer.play(activity.getApplicationContext(), "music/send.ogg");
    }
}
