/*
 * Records microphone audio to AMR-NB files, each given a random UUID name inside one cache
 * directory, through one shared instance. startRecording builds and starts a fresh MediaRecorder
 * and tells the start listener only when that succeeds. stopRecording stops and releases the
 * recorder, and cancelRecording also deletes the last output file. The recording flag and the
 * recorder field are the shared state, and getVolume reads the amplitude only while recording is
 * true.
 */
package cn.zenlafen.qjapp.record;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

public class AudioRecorder {
    private static AudioRecorder instance = null;
    private String cacheDir;
    private boolean recording;
    private MediaRecorder recorder;
    private String outputPath;
    public RecordStartListener startListener;

    private AudioRecorder(String cacheDir) {

        this.cacheDir = cacheDir;
    }

    /**
     * The cache directory is fixed by the first call; the cacheDir passed on any later call is
     * ignored.
     */
    public static AudioRecorder getInstance(String cacheDir) {
        if (instance == null) {
            synchronized (AudioRecorder.class) {
                if (instance == null) {
                    instance = new AudioRecorder(cacheDir);
                }
            }
        }
        return instance;
    }

    private String generateFileName() {
        return UUID.randomUUID().toString() + ".amr";
    }

    /**
     * Maps the peak amplitude since the last read (0 to 32767) onto 1..maxRate. With maxRate 7,
     * amplitude 0 gives 1, 16384 gives 7*16384/32768+1 = 4, and 32767 gives 6+1 = 7. When not
     * recording, or when the recorder throws, the result is 1.
     */
    public int getVolume(int maxRate) {
        if (recording) {
            try {
                return maxRate * recorder.getMaxAmplitude() / 32768 + 1;
            } catch (Exception e) {
            }
        }
        return 1;
    }

    public void startRecording() {

        try {
            // Cleared first, so a failure at any step below leaves it false and the cleanup after
            // the try runs.
            recording = false;
            File dir = new File(cacheDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            String fileName = generateFileName();
            File file = new File(dir, fileName);
            // Set before prepare, so the path is kept even when the start fails, and
            // cancelRecording can still delete the file.
            outputPath = file.getAbsolutePath();
            recorder = new MediaRecorder();
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.prepare();
            recorder.start();
            recording = true;
            if (startListener != null) {
                startListener.onRecordStart();
            }

        } catch (RuntimeException e) {
            // Also the RuntimeException of a microphone that is busy or missing.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (!recording && recorder != null) {
            // A recorder that failed to start is released here, and stopRecording skips it.
            recorder.release();
            recorder = null;
        }

    }

    public void setStartListener(RecordStartListener startListener) {
        this.startListener = startListener;
    }

    public void stopRecording() {
        // Cleared before the null check, so getVolume returns 1 even when there is no recorder.
        recording = false;
        if (recorder == null) {
            return;
        }
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // Thrown when stop comes so soon after start that no audio was captured.
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
    }

    /**
     * Deletes the file of the latest startRecording and clears the path. After this getOutputPath
     * returns null, and a second cancel deletes nothing.
     */
    public void cancelRecording() {
        stopRecording();
        if (outputPath != null) {
            File file = new File(outputPath);
            file.delete();
            outputPath = null;
        }
    }

    public String getOutputPath() {
        return outputPath;
    }

}
