/*
 * Chooses the text to play from the intent's is_Push extra: remindDetail, filled by
 * RemindDetailResponseListener, for pushed reminders, and remindInfo otherwise. That text is
 * played through the static ringtonePlayer, and the completion listener is attached after play is
 * called. Any exception, such as a null remindDetail, sends code 4096 with playButton so the
 * button image is restored.
 */
package com.evrobex.app.view;

import android.os.Message;

/**
 * 线程，播放提醒声音
 */
class RemindPlayRunnable implements Runnable {

    final Notify_RemindWindow_Activity activity;

    private final Message message;

    RemindPlayRunnable(Notify_RemindWindow_Activity activity, Message message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // 接收到推送消息进入提醒窗口
            if (activity.getIntent().getBooleanExtra("is_Push", false)) {// 判断是否从Push消息中接收时间
                Notify_RemindWindow_Activity.ringtonePlayer.play(activity.getApplicationContext(), activity.remindDetail.getContent());
            } else {
                Notify_RemindWindow_Activity.ringtonePlayer.play(activity.getApplicationContext(), activity.remindInfo.getContent());
            }
            Notify_RemindWindow_Activity.ringtonePlayer.setListener(new RemindPlayCompletionListener(this, message));
        } catch (Exception e) {
            e.printStackTrace();

            message.obj = activity.playButton;
            message.what = 4096;

            Notify_RemindWindow_Activity.alarmHandler.sendMessage(message);
        }
    }
}
