/*
 * Runs on its own thread. Every 100 ms while the button's recording flag stays true, it adds 0.1
 * to the record time and posts a volume update.
 */
package cn.zenlafen.qjapp.record;

class RecordTimerTask implements Runnable {

    final AudioRecordButton button;

    RecordTimerTask(AudioRecordButton audioRecordButton) {
        button = audioRecordButton;
    }

    @Override
    public void run() {
        while (button.recording) {

            try {
                Thread.sleep(100);
                button.recordTime += 0.1f;
                button.handler.sendEmptyMessage(273);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }
}
