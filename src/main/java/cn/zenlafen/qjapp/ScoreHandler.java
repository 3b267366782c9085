/*
 * Refreshes the score shown on MineActivity from a score reply. Failures are silent: what 0, any
 * res other than 2, and parse errors change nothing. On res 2 the score is saved in MyApplication
 * and shown on screen.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;

class ScoreHandler extends Handler {
    MineActivity activity;
    
    ScoreHandler(MineActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what != 0) {
            try {
                activity.responseData = (JSONObject)msg.obj;
                DebugLog.log(activity.responseData.toString());
                String resultCode = activity.responseData.getString("res");
                if(resultCode.equals("2")) {
                    //请求成功
                    Integer score = activity.responseData.getInt("score");
                    ((MyApplication)activity.getApplication()).setScore(score);
                    // A score of 120, for example, shows as "积分 120".
                    activity.scoreText.setText("积分 "+score);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
