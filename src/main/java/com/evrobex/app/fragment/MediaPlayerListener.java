/*
 * AudioPlayer listener: when playback completes, it sends the Message given to its constructor to
 * the fragment's uiHandler. Before sending, obj is set to the play icon and what to 0, the case
 * PlayHandler handles by restoring the play image. onPrepared does nothing.
 */
package com.evrobex.app.fragment;

import android.media.MediaPlayer;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.util.AudioPlayer;

class MediaPlayerListener implements AudioPlayer.AudioPlayerListener {
    private final Message msg;
    final BaseFragment_RemindCreate owner;
    private final ImageView imageView;
    MediaPlayerListener (BaseFragment_RemindCreate fragment, Message msg,
                         ImageView imageView) {
        this.owner = fragment;
        this.msg = msg;
        this.imageView = imageView;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        msg.obj = imageView;
        msg.what = 0;
        owner.uiHandler.sendMessage(msg);
    }
}
