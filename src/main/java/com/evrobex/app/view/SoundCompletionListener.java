/*
 * AudioPlayer listener that, when playback completes, fills the supplied Message with the icon and
 * what 0 and sends it to the activity handler. That handler restores the record image; onPrepared
 * does nothing.
 */
package com.evrobex.app.view;

import android.media.MediaPlayer;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.util.AudioPlayer;

class SoundCompletionListener implements AudioPlayer.AudioPlayerListener {
    final Remind_Sender_Detail_Activity activity;
    private final Message message;
    private final ImageView icon;

    SoundCompletionListener(Remind_Sender_Detail_Activity activity, Message message, ImageView icon) {
        this.activity = activity;
        this.message = message;
        this.icon = icon;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        message.obj = icon;
        message.what = 0;
        activity.handler.sendMessage(message);
    }
}
