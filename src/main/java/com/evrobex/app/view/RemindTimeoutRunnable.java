/*
 * Blocks its thread for thirty one-second sleeps, then sends empty code 4097 to alarmHandler.
 * RemindPlayHandler answers that code by stopping ringtonePlayer if it is playing.
 */
package com.evrobex.app.view;

/**
 * 30秒后停止播放提醒声音
 */
class RemindTimeoutRunnable implements Runnable {

    final Notify_RemindWindow_Activity activity;

    private int second;

    RemindTimeoutRunnable(Notify_RemindWindow_Activity activity) {
        this.activity = activity;
        second = 0;
    }

    @Override
    public void run() {
        while (second < 30) {
            try {
                // An interrupted sleep is printed and not counted, so the wait continues.
                Thread.sleep(1000L);
                second++;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (second == 30) {
            Notify_RemindWindow_Activity.alarmHandler.sendEmptyMessage(4097);
        }
    }
}
