/*
 * Handles two codes on the handler's thread. Code 4096 comes from RemindPlayCompletionListener, or
 * from RemindPlayRunnable's failure path, with the play button ImageView in obj. Code 4097 comes
 * empty from RemindTimeoutRunnable and stops the static ringtonePlayer. Other codes are ignored,
 * and any exception is printed.
 */
package com.evrobex.app.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.util.Logger;

/**
 * 线程间通信控制播放状态
 */
class RemindPlayHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        try {
            switch (msg.what) {
                // 播放结束，恢复播放按钮
                case 4096:
                    // obj must be an ImageView. A null or other object throws and is caught below.
                    ImageView playBtn = (ImageView) msg.obj;
                    playBtn.setImageResource(R.drawable.remind_record_display);
                    break;

                // 停止提醒声音
                case 4097:
                    Logger.info(Notify_RemindWindow_Activity.logTag, "停止播放");
                    if (Notify_RemindWindow_Activity.ringtonePlayer != null && Notify_RemindWindow_Activity.ringtonePlayer.isPlaying()) {
                        Notify_RemindWindow_Activity.ringtonePlayer.stop();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
