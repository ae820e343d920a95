package com.evrobex.app.view;

/**
 * 在新线程里播放录音或快捷语音，播放按钮为 rerecordBeginButton
 */
class PlayAudioTask implements Runnable {
    final Remind_Create_Activity activity;
    private final String path;
    private final boolean isLocalFile;

    PlayAudioTask(Remind_Create_Activity activity, String path, boolean isLocalFile) {
        this.activity = activity;
        this.path = path;
        this.isLocalFile = isLocalFile;
    }

    @Override
    public void run() {
        try {
            activity.playAudioWithView(activity.rerecordBeginButton, path, isLocalFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
