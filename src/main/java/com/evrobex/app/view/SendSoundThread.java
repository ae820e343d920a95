/*
 * Plays music/send.ogg through AudioPlayer on a separate thread, passing the application context
 * rather than the activity.
 */
package com.evrobex.app.view;

import com.evrobex.app.util.AudioPlayer;

class SendSoundThread extends Thread {

    final Change_Pwd_Activity activity;

    SendSoundThread(Change_Pwd_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AudioPlayer().play(activity.getApplicationContext(), "music/send.ogg");
    }
}
