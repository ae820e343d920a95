/*
 * Clears the reminder window's isAlarming flag when AudioPlayer reports that playback has
 * finished. The prepared callback is empty, so nothing changes when playback starts.
 */
package com.evrobex.app.view;

import android.media.MediaPlayer;

import com.evrobex.app.util.AudioPlayer;

class NotifyPlaybackListener implements AudioPlayer.AudioPlayerListener {

    final Notify_RemindWindow_Activity activity;

    NotifyPlaybackListener(Notify_RemindWindow_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.isAlarming = false;
    }
}
