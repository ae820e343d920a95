/*
 * Runs adapter.playVoice for one play icon on a background thread; PlayClickListener starts it
 * when the player is idle, and it does not touch playState.
 */
package com.evrobex.app.reflesh;

import android.widget.ImageView;

class PlayRunnable implements Runnable
{
    final PlayClickListener playClickListener;

    PlayRunnable(PlayClickListener playClickListener, ImageView imageView)
    {
        this.playClickListener = playClickListener;
        playButton = imageView;
    }

    private final ImageView playButton;

    @Override
    public void run()
    {
        playClickListener.adapter.playVoice(playButton);
    }
};
