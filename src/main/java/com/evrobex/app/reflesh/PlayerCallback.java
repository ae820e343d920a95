/*
 * Player listener that playVoice attaches for one play icon. onPrepared marks playback as started
 * with playState 2. onCompletion marks it stopped with 3 and sends the message made in playVoice
 * to the adapter's handler, so PlayHandler restores the idle icon.
 */
package com.evrobex.app.reflesh;

import android.media.MediaPlayer;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.bean.RemindInfo;
import com.evrobex.app.util.AudioPlayer.AudioPlayerListener;

class PlayerCallback implements AudioPlayerListener
{

    PlayerCallback(RemindListAdapter2 s, Message message, ImageView imageView2, RemindInfo remindInfo2)
    {
        adapter = s;
        this.message = message;
        imageView = imageView2;
        remindInfo = remindInfo2;
    }

    private final Message message;
    final RemindListAdapter2 adapter;
    private final ImageView imageView;
    private final RemindInfo remindInfo;

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        adapter.playState = 2;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        // 3: 停止播放
        adapter.playState = 3;
        message.obj = imageView;
        // Highlight and status must parse as integers; a non-numeric value throws here before the
        // message is sent, so the icon keeps its pressed look.
        message.arg1 = Integer.parseInt(remindInfo.getHighLight());
        message.arg2 = Integer.parseInt(remindInfo.getStatus());
        message.what = 0;
        android.util.Log.i(RemindListAdapter2.LOG_TAG, "comple  height:" + remindInfo.getHighLight());
        adapter.handler.sendMessage(message);
    }
}
