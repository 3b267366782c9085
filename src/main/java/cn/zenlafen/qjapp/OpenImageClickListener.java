/*
 * Click listener for MineActivity. It opens GetImageActivity with a plain intent that carries no
 * extras and asks for no result.
 */
package cn.zenlafen.qjapp;

import android.content.Intent;
import android.view.View;

class OpenImageClickListener implements View.OnClickListener {
    MineActivity activity;
    
    OpenImageClickListener(MineActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        Intent i = new Intent(activity, GetImageActivity.class);  
        activity.startActivity(i);
    }

}
