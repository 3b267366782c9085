/*
 * Shows short toasts through one reused Toast, so rapid messages replace the visible text instead
 * of queuing.
 */
package cn.zenlafen.qjapp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

	private Context context;
	private Toast toast=null;
	
	public ToastHelper(Context context){
		this.context=context;
	}
	
	/**
	 * Does nothing before the first toast has been shown.
	 */
	public void cancelToast(){
		if(toast!=null){
			toast.cancel();
		}
	}
	
	public void showToast(String msg){
		if(toast==null){
			toast = Toast.makeText(context,msg, Toast.LENGTH_SHORT);
		}else{
			// Reusing the instance avoids stacking a new toast for each call.
			toast.setText(msg);
		}
		toast.show();
	}

	public void show(String msg){
		showToast(msg);
	}
}
