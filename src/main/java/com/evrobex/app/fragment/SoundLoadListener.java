/*
 * Plays each SoundPool sample as soon as it loads, at full volume on both channels, priority 1, no
 * loop and rate 1.0.
 */
package com.evrobex.app.fragment;

import android.media.SoundPool;

class SoundLoadListener implements SoundPool.OnLoadCompleteListener{
    final BaseFragment_RemindCreate owner;
    SoundLoadListener(BaseFragment_RemindCreate fragment) {
        owner = fragment;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int i, int i1) {
        soundPool.play(i, 1, 1, 1, 0, (float) 1.0);
    }
}
