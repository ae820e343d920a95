/*
 * Handler that restores the play image on an ImageView carried in msg.obj. what 0 only restores
 * the icon; what 1 also shows a short "播放失败" toast; other codes do nothing. A null obj skips the
 * icon, but case 1 still shows the toast.
 */
package com.evrobex.app.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.util.ToastUtils;

class PlayHandler extends Handler {
    final BaseFragment_RemindCreate owner;
    PlayHandler(BaseFragment_RemindCreate fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            ImageView imageView = (ImageView) msg.obj;
            switch (msg.what) {
                case 0:
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.remind_create_play);
                    }
                    break;
                case 1:
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.remind_create_play);
                    }
                    ToastUtils.showShortToast("播放失败");
                    break;
                default:
                    break;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
