package com.evrobex.app.view;

import android.media.MediaPlayer;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.util.AudioPlayer;

/**
 * 播放结束时把按钮和 what 0 交给 PlayHandler，恢复播放图标
 */
class PlaybackCompletionListener implements AudioPlayer.AudioPlayerListener {
    final Remind_Create_Activity activity;
    private final Message msg;
    private final ImageView imageView;

    PlaybackCompletionListener(Remind_Create_Activity activity, Message msg, ImageView imageView) {
        this.activity = activity;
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
        activity.handler.sendMessage(msg);
    }
}
