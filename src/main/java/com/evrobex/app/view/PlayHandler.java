/*
 * Updates the audio play button for Remind_Create_Activity on the handler's thread. Senders put
 * the ImageView in msg.obj and pick the case with msg.what: 0 resets the icon after playback
 * stops, 1 resets it and shows a failure toast, and any other value is ignored.
 */
package com.evrobex.app.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.util.ToastUtils;

class PlayHandler extends Handler {
    final Remind_Create_Activity activity;

    PlayHandler(Remind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A null obj is allowed and only skips the icon change. An obj that is not an
            // ImageView throws, and the catch below only prints the exception.
            ImageView ivPlay = (ImageView) msg.obj;
            switch (msg.what) {
                case 0://停止播放
                    if (ivPlay != null) {
                        ivPlay.setImageResource(R.drawable.remind_create_play);
                    }
                    break;
                case 1://播放失败
                    if (ivPlay != null) {
                        ivPlay.setImageResource(R.drawable.remind_create_play);
                    }
                    ToastUtils.showShortToastIn(activity.getApplicationContext(), "播放失败");
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
