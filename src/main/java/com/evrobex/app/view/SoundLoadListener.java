package com.evrobex.app.view;

import android.media.SoundPool;

/**
 * 提示音加载完就播放一次
 */
class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    final Remind_Create_Activity activity;

    SoundLoadListener(Remind_Create_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        soundPool.play(sampleId, 1, 1, 1, 0, 1.0f);
    }
}
