/*
 * Dialog button listener for MineActivity. Its click does nothing, and it never uses the activity
 * reference it keeps.
 */
package cn.zenlafen.qjapp;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    MineActivity activity;
    
    CancelDialogListener(MineActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        
    }

}
