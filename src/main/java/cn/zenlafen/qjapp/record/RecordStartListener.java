/*
 * AudioRecorder calls this once a recording has actually started.
 */
package cn.zenlafen.qjapp.record;

public interface RecordStartListener {
    void onRecordStart();
}
