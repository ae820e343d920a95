/*
 * Handler that restores a record button's image. For message what 0, it casts msg.obj to an
 * ImageView and sets remind_record_display on it. SoundCompletionListener sends exactly such a
 * message when playback ends.
 */
package com.evrobex.app.view;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.util.Logger;

class RecordIconHandler extends Handler {
    final Remind_Sender_Detail_Activity activity;

    RecordIconHandler(Remind_Sender_Detail_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // The cast runs before the switch, so an obj that is not an ImageView throws into the
            // catch for any what value.
            ImageView sender = (ImageView) msg.obj;

            Logger.debug(Remind_Sender_Detail_Activity.class.getSimpleName(), "height:" + msg.arg1);
            switch (msg.what) {
                case 0: {
                    sender.setImageResource(R.drawable.remind_record_display);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
