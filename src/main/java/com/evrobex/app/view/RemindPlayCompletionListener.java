/*
 * Fills the Message held from RemindPlayRunnable with playButton and code 4096 when AudioPlayer
 * reports the end of playback, then sends it to alarmHandler. RemindPlayHandler handles that code
 * by restoring the play button image. Preparing is ignored.
 */
package com.evrobex.app.view;

import android.media.MediaPlayer;
import android.os.Message;

import com.evrobex.app.util.AudioPlayer;

class RemindPlayCompletionListener implements AudioPlayer.AudioPlayerListener {

    final RemindPlayRunnable parent;

    private final Message message;

    RemindPlayCompletionListener(RemindPlayRunnable remindPlayRunnable, Message message) {
        parent = remindPlayRunnable;
        this.message = message;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        message.obj = parent.activity.playButton;
        message.what = 4096;
        Notify_RemindWindow_Activity.alarmHandler.sendMessage(message);
    }
}
