/*
 * Updates a row's play icon from messages posted by playVoice and PlayerCallback, so icon changes
 * requested from player callbacks or worker threads are applied on this Handler's looper. The
 * message's obj carries the ImageView, arg1 the reminder's highlight as an int and arg2 its status
 * as an int.
 */
package com.evrobex.app.reflesh;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.evrobex.app.R;
import com.evrobex.app.AppConstants;

/**
 * 播放Handler
 * 
 */
class PlayHandler extends Handler
{

    PlayHandler(RemindListAdapter2 s)
    {
        adapter = s;
    }

    final RemindListAdapter2 adapter;

    @Override
    public void handleMessage(Message msg)
    {

        try
        {
            ImageView imageView = (ImageView) msg.obj;
            int height = msg.arg1;
            // The status goes back to a string for comparison with the string constants, while the
            // highlight stays an int and is compared with FLAG_THREE_A parsed to an int.
            String status = String.valueOf(msg.arg2);
            android.util.Log.i("Refresh_MyRemindlist_Adapter", "height:" + height);
            switch (msg.what)
            {
            case 1: // 正在播放
                imageView.setImageResource(R.drawable.home_play_pres);
                break;
            case 0: // 无状态
                // A cancelled status wins over importance, matching the order used in
                // bindVoiceRow.
                if (AppConstants.FLAG_TWO_A.equals(status) || AppConstants.CODE_TWELVE.equals(status))
                {
                    imageView.setImageResource(R.drawable.home_play_nor_cancel);
                }
                else if (Integer.parseInt(AppConstants.FLAG_THREE_A) == height)
                {
                    imageView.setImageResource(R.drawable.home_play_nor_imp);
                }
                else
                {
                    imageView.setImageResource(R.drawable.home_play_nor);
                }

                break;

            default:
                break;
            }

        }
        catch (Exception e)
        {
            // A bad cast or a parse failure is logged and the icon is left as it was.
            e.printStackTrace();
        }
    }
}
