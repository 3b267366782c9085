/*
 * Wraps a ProgressDialog with a fixed loading message that neither the back key nor an outside
 * touch can cancel. Showing and dismissing check isShowing first, so repeated calls do nothing.
 * show, dismiss and hide are aliases, and hide dismisses the dialog rather than hiding it.
 */
package cn.zenlafen.qjapp.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog {
    ProgressDialog dialog;
    Context context;
    public LoadingDialog(Context context){
        this.context=context;
        dialog=new ProgressDialog(context);
        dialog.setMessage("正在载入..");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

    }

    public void showDialog(){
        if(!dialog.isShowing()){
            dialog.show();
        }


    }

    public void dismissDialog(){
        if(dialog.isShowing()){
            dialog.dismiss();
        }
    }

    public void show(){
        showDialog();
    }

    public void dismiss(){
        dismissDialog();
    }

    public void hide(){
        dismissDialog();
    }
}
