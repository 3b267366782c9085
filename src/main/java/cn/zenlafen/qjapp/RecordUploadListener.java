/*
 * When a recording finishes, shows JokeActivity's loading dialog and starts AudioUploadTask on a
 * new thread with the saved file path.
 */
package cn.zenlafen.qjapp;

import cn.zenlafen.qjapp.record.RecordFinishListener;

class RecordUploadListener implements RecordFinishListener {
    final JokeActivity activity;

    RecordUploadListener(JokeActivity jokeActivity) {
        activity = jokeActivity;
    }

    /**
     * The recorded duration is not used. The dialog shown here is dismissed by AudioUploadHandler.
     */
    @Override
    public void onRecordFinish(float time, String savePath) {
        //开启对话框
        activity.loadingDialog.show();
        //开启上传音频线程
        new Thread(new AudioUploadTask(activity, savePath)).start();
    }
}
