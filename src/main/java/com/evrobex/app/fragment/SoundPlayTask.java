/*
 * Runnable that captures an icon, a path and a looping flag and passes them to the fragment's
 * playAudio() on run. Any exception is printed rather than thrown out of run().
 */
package com.evrobex.app.fragment;

import android.widget.ImageView;

class SoundPlayTask implements Runnable {
    final BaseFragment_RemindCreate owner;

    private final boolean looping;
    private final String path;
    private final ImageView imageView;

    SoundPlayTask(BaseFragment_RemindCreate fragment, ImageView imageView, String path, boolean looping) {
        this.owner = fragment;
        this.imageView = imageView;
        this.path = path;
        this.looping = looping;
    }

    @Override
    public void run() {
        try {
            owner.playAudio(imageView, path, looping);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
