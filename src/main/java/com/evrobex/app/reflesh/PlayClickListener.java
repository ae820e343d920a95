/*
 * Toggles voice playback for one reminder row when its play icon is tapped. It uses the adapter's
 * shared playState and currentPlayingView and the static currentPlayIcon to know what is playing
 * and which idle icon to restore on the row that last played. If the player is busy, it stops it
 * and either ends there when the same row was tapped again, or resets the previous row's icon and
 * starts this row on a new thread. If the player is idle, it starts this row directly; actual
 * playback runs through PlayRunnable or PlayStateRunnable into adapter.playVoice.
 */
package com.evrobex.app.reflesh;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.AppConstants;
import com.evrobex.app.bean.RemindInfo;

/**
 * 播放事件监听器
 * 
 */
class PlayClickListener implements View.OnClickListener
{
    final RemindListAdapter2 adapter;

    PlayClickListener(RemindListAdapter2 s, RemindInfo remindInfo2, ImageView imageView2)
    {
        adapter = s;
        remindInfo = remindInfo2;
        playButton = imageView2;
    }

    private final RemindInfo remindInfo;
    private final ImageView playButton;

    @Override
    public void onClick(View v)
    {
        Log.e("playState", "playState:" + adapter.playState);
        // 1: 加载状态
        if (adapter.playState != 1)
        {
            // Set before any other work so a second tap arriving before the worker thread runs is
            // dropped.
            adapter.playState = 1;

            if (adapter.player.isPlaying())
            {

                // The tapped row's icon is reset to its idle look first: cancelled reminders get
                // the cancel icon, all others the normal one.
                if (AppConstants.FLAG_TWO_A.equals(remindInfo.getStatus()) || AppConstants.CODE_TWELVE.equals(remindInfo.getStatus()))
                {
                    playButton.setImageResource(R.drawable.home_play_nor_cancel);
                }
                else
                {
                    playButton.setImageResource(R.drawable.home_play_nor);
                }
                adapter.player.stop();
                // 3: 停止播放
                adapter.playState = 3;
                // 如果当前该播放的时候发现这个播放标识不为空，而且当前的view和前一个相等的，取消后return
                // 如果用户点一次就停止了播放，顾return
                Log.e("mediaPlayer", "this" + (adapter.currentPlayingView == playButton));
                // The same view tapped again means the user wanted to stop: the idle icon is
                // restored and the method returns, leaving currentPlayingView set and playState at
                // 3.
                if (adapter.currentPlayingView != null && adapter.currentPlayingView == playButton)
                {

                    // The important icon is chosen first and then replaced by the cancel icon when
                    // the status is cancelled, the same priority bindVoiceRow uses.
                    if (AppConstants.FLAG_THREE_A.equals(remindInfo.getHighLight()))
                    {
                        adapter.currentPlayingView.setImageResource(R.drawable.home_play_nor_imp);
                    }
                    else
                    {
                        adapter.currentPlayingView.setImageResource(R.drawable.home_play_nor);
                    }

                    if (AppConstants.FLAG_TWO_A.equals(remindInfo.getStatus()) || AppConstants.CODE_TWELVE.equals(remindInfo.getStatus()))
                    {
                        adapter.currentPlayingView.setImageResource(R.drawable.home_play_nor_cancel);
                    }

                    return;
                }

                // 如果上一个播放的view不为空，改变上一个的播放图标
                // 不然两个view作为一个view的tag后，这个view就是最后设置的view，始终都是同一张图标，导致没有改回之前的那一张
                if (adapter.currentPlayingView != null)
                {
                    // currentPlayIcon was computed for the reminder that was playing, not this
                    // one, so it decides the previous row's idle icon.
                    if (RemindListAdapter2.currentPlayIcon == RemindListAdapter2.PLAY_ICON_IMPORTANT)
                    {
                        adapter.currentPlayingView.setImageResource(R.drawable.home_play_nor_imp);
                    }
                    else if (RemindListAdapter2.currentPlayIcon == RemindListAdapter2.PLAY_ICON_NORMAL)
                    {
                        adapter.currentPlayingView.setImageResource(R.drawable.home_play_nor);
                    }
                    else if (RemindListAdapter2.currentPlayIcon == RemindListAdapter2.PLAY_ICON_CANCEL)
                    {
                        adapter.currentPlayingView.setImageResource(R.drawable.home_play_nor_cancel);
                    }
                    adapter.currentPlayingView = null;
                }

                // 前一个播放标识空或者当前的View和前一个View不相同
                playButton.setImageResource(R.drawable.home_play_pres);
                // PlayStateRunnable sets playState to 1 again on the worker thread before calling
                // playVoice.
                new Thread(new PlayStateRunnable(this, playButton)).start();

            }
            else
            {
                playButton.setImageResource(R.drawable.home_play_pres);
                // Idle player: no other row needs stopping or an icon reset, so playback starts
                // straight away.
                new Thread(new PlayRunnable(this, playButton)).start();

            }

            // Reached in both branches except the same-row stop, so the tapped row becomes the one
            // a later tap is compared against.
            adapter.currentPlayingView = playButton;

            // Example: highlight FLAG_THREE_A with status CODE_TWELVE ends as PLAY_ICON_CANCEL,
            // because the status check runs last and overrides the important choice.
            RemindListAdapter2.currentPlayIcon = RemindListAdapter2.PLAY_ICON_NORMAL;
            if (AppConstants.FLAG_THREE_A.equals(remindInfo.getHighLight()))
            {
                RemindListAdapter2.currentPlayIcon = RemindListAdapter2.PLAY_ICON_IMPORTANT;
            }
            String status = remindInfo.getStatus();
            if (AppConstants.FLAG_TWO_A.equals(status) || AppConstants.CODE_TWELVE.equals(status))
            {
                RemindListAdapter2.currentPlayIcon = RemindListAdapter2.PLAY_ICON_CANCEL;
            }
        }
    }
}
