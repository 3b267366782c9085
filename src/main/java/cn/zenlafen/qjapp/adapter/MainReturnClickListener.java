/*
 * Click handler that returns to MainActivity. It starts MainActivity from the AdPagerAdapter's
 * context and then finishes that context, which must be an Activity for the cast.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.MainActivity;
import cn.zenlafen.qjapp.utils.DebugLog;

class MainReturnClickListener implements View.OnClickListener {

    AdPagerAdapter host;

    MainReturnClickListener(AdPagerAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(host.context, MainActivity.class);
        host.context.startActivity(intent);
        DebugLog.log("------------------------finish");
        ((Activity) host.context).finish();
    }
}
