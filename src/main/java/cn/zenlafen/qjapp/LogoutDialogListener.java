package cn.zenlafen.qjapp;

import android.content.DialogInterface;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * Confirm button of the logout dialog. It shows the loading view, signs sessionid and sends the
 * logout request, and the reply goes to logoutHandler.
 */
class LogoutDialogListener implements DialogInterface.OnClickListener {
    MineActivity activity;
    
    LogoutDialogListener(MineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.loadingHelper.show();
        try {
            activity.logoutParams = new JSONObject();
            // As in login, the sign covers only sessionid.
            String signStr = "sessionid="+activity.sessionId;
            activity.logoutParams.put("sessionid", activity.sessionId);
            activity.logoutParams.put("sign", SignUtils.sign(signStr));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new HttpRequestTask(activity.logoutParams, activity.resultJson, activity.logoutHandler, activity.getResources().getString(R.string.logout))).start();
    }

}
