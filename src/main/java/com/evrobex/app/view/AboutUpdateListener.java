/*
 * Receives the result of a Umeng update check started from the About screen and shows a short
 * toast for status 1 only; every other status passes silently.
 */
package com.evrobex.app.view;

import android.widget.Toast;

import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class AboutUpdateListener implements UmengUpdateListener {
    final About_Activity activity;

    AboutUpdateListener(About_Activity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
            case 1:
                Toast.makeText(activity.getApplicationContext(), "当前是最新版本", 0).show();
                break;
        }

    }
}
