/*
 * Sends two kinds of broadcasts that share one action string and are told apart by their boolean
 * extra. The location broadcast carries a UUID with latitude and longitude, and the status
 * broadcast carries only the UUID.
 */
package com.evrobex.app.util;

import android.content.Context;
import android.content.Intent;

import com.evrobex.app.AppConstants;

public class BroadcastSender {

    public static void sendLocationBroadcast(Context context, String uuid, double latitude,
            double longitude) {
        Intent intent = new Intent();
        intent.setAction(AppConstants.APP_PACKAGE_NAME);
        // Only the location broadcast is limited to this app's own package; the status broadcast
        // sets no package, so any receiver registered for the action can get it.
        intent.setPackage(context.getPackageName());
        intent.putExtra(AppConstants.SMARTREMIN_CREATE_NOTIFY_RECEIVE_ACTION, true);
        intent.putExtra(AppConstants.SMARTREMIN_REMOVE_REMOVE_RECEIVE_ACTION, uuid);
        intent.putExtra(AppConstants.SMARTREMIN_CREATE_LATITUDE_NOTIFY_ACTION, latitude);
        intent.putExtra(AppConstants.SMARTREMIN_CREATE_LONGITUDE_NOTIFY_ACTION, longitude);
        context.sendBroadcast(intent);
    }

    public static void sendStatusBroadcast(Context context, String uuid) {
        Intent intent = new Intent();
        intent.setAction(AppConstants.APP_PACKAGE_NAME);
        intent.putExtra(AppConstants.SMARTREMIN_REMOVE_RECEIVE_ACTION, true);
        intent.putExtra(AppConstants.SMARTREMIN_REMOVE_REMOVE_RECEIVE_ACTION, uuid);
        context.sendBroadcast(intent);
    }

}
