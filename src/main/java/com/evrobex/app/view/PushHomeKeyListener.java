package com.evrobex.app.view;

import android.util.Log;

import com.evrobex.app.AppConstants;
import com.evrobex.app.util.HomeWatcher;

/**
 * On Home or recent apps in Push_Activity, it pauses the cleanerChecker player. A null checker is
 * skipped, and exceptions are only printed.
 */
class PushHomeKeyListener implements HomeWatcher.OnHomePressedListener {

    final Push_Activity activity;

    PushHomeKeyListener(Push_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onHomePressed() {
           Log.e(Push_Activity.TAG9, "onHomePressed");
           try {
               if (AppConstants.cleanerChecker != null) {
                   AppConstants.cleanerChecker.pause();
               }

           } catch (Exception e) {
               e.printStackTrace();
           }
       }

       @Override
       public void onRecentAppsPressed() {
           Log.e(Push_Activity.TAG9, "onHomeLongPressed");
           try {
               if (AppConstants.cleanerChecker != null) {
                   AppConstants.cleanerChecker.pause();
               }
           } catch (Exception e) {
               e.printStackTrace();
           }
       }
}
