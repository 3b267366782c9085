/*
 * Handles the recording button's messages on the looper of the thread that built it. Code 272
 * opens the dialog and starts the timer thread; code 273 refreshes the volume image.
 */
package cn.zenlafen.qjapp.record;

import android.os.Handler;
import android.os.Message;

class RecordHandler extends Handler {

    final AudioRecordButton button;

    RecordHandler(AudioRecordButton audioRecordButton) {
        button = audioRecordButton;

    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 272: // recording started
                button.dialogManager.showDialog();
                // Set before the timer thread starts, because that thread's loop exits at once
                // while recording is false.
                button.recording = true;
                new Thread(button.recordTimerTask).start();
                break;
            case 273: // periodic volume update
                // getVolume(7) yields 1 to 7, which selects drawables v1 to v7.
                button.dialogManager.updateVoiceLevel(button.audioRecorder.getVolume(7));
                break;
        }
    }
}
