/*
 * Background task that PlayClickListener starts after stopping another row's playback: it sets the
 * adapter's playState to 1, then calls playVoice for the new icon, logging any exception instead
 * of letting the thread die.
 */
package com.evrobex.app.reflesh;

import android.widget.ImageView;

class PlayStateRunnable implements Runnable
{
    final PlayClickListener playClickListener;

    PlayStateRunnable(PlayClickListener playClickListener, ImageView imageView)
    {
        this.playClickListener = playClickListener;
        playButton = imageView;
    }

    private final ImageView playButton;

    @Override
    public void run()
    {
        // 1: 正在播放
        playClickListener.adapter.playState = 1;
        try
        {
            playClickListener.adapter.playVoice(playButton);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
};
