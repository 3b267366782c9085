/*
 * Click handler that finishes the activity behind the PicsPagerAdapter's context; that context
 * must be an Activity, or the cast throws.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.Activity;
import android.view.View;

/**
 * 关闭点击事件
 *
 */
class PicsCloseListener implements View.OnClickListener{

	final PicsPagerAdapter adapter;
	
	PicsCloseListener(PicsPagerAdapter adapter){
		this.adapter=adapter;
	}
	
	@Override
	public void onClick(View view) {
		((Activity)this.adapter.context).finish();
	}

}
