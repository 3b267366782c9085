/*
 * Asks for the next page of the doctor list when the footer is tapped. It shows the footer
 * progress and disables the footer so taps cannot overlap. It then advances pageIndex, signs
 * "idx=<page>" into listParams, and runs HttpRequestTask on a new thread whose reply goes to
 * listHandler.
 */
package cn.zenlafen.qjapp;

import android.view.View;

import org.json.JSONException;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;

class DoctorMoreClickListener implements View.OnClickListener {
    final DoctorActivity activity;

    DoctorMoreClickListener(DoctorActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View view) {
        activity.footProgress.setVisibility(View.VISIBLE);
        activity.footView.setClickable(false);
        activity.pageIndex += 1;
        try {
            // The signed string must match the idx placed in listParams; for example, page 3 signs
            // "idx=3".
            String checkString = "idx=" + activity.pageIndex;
            activity.listParams.put("idx", activity.pageIndex);
            activity.listParams.put("sign", SignUtils.getSign(checkString));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new HttpRequestTask(activity.listParams, activity.listResult, activity.listHandler, activity.getResources().getString(R.string.doctorlist))).start();
    }
}
