/*
 * Callback that receives a finished recording's elapsed time and its file path.
 */
package cn.zenlafen.qjapp.record;

public interface RecordFinishListener {
    public void onRecordFinish(float recordTime, String filePath);
}
