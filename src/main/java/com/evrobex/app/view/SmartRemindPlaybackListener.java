/*
 * Both AudioPlayer callbacks are empty, so playback events reach this listener without changing
 * Notify_SmartRemindWindow_Activity, whose reference is held but not used here.
 */
package com.evrobex.app.view;

import android.media.MediaPlayer;

import com.evrobex.app.util.AudioPlayer;

class SmartRemindPlaybackListener implements AudioPlayer.AudioPlayerListener {

    final Notify_SmartRemindWindow_Activity activity;

    SmartRemindPlaybackListener(Notify_SmartRemindWindow_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    }
}
