/*
 * Makes a long press start recording: it sets the button's ready flag and starts its recorder,
 * then returns false, so the long click is not consumed.
 */
package cn.zenlafen.qjapp.record;

import android.view.View;

class AudioLongClickListener implements View.OnLongClickListener {

    final AudioRecordButton button;

    AudioLongClickListener(AudioRecordButton audioRecordButton) {
        button = audioRecordButton;
    }

    @Override
    public boolean onLongClick(View view) {
        button.ready = true;
        button.audioRecorder.startRecording();
        return false;
    }
}
