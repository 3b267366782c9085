/*
 * Routes a tap on one of the home icon cells to its screen, using the cell position the listener
 * was created with. Most positions start an activity directly. Position 1 instead sends a
 * "jump_to_columns" broadcast. Positions 2 and 3 first check the application's session id and send
 * the user to LoginActivity when none is set.
 */
package cn.zenlafen.qjapp.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.zenlafen.qjapp.DoctorActivity;
import cn.zenlafen.qjapp.GameActivity;
import cn.zenlafen.qjapp.JokeActivity;
import cn.zenlafen.qjapp.KjActivity;
import cn.zenlafen.qjapp.LiveActivity;
import cn.zenlafen.qjapp.LoginActivity;
import cn.zenlafen.qjapp.MsActivity;
import cn.zenlafen.qjapp.MyApplication;
import cn.zenlafen.qjapp.UploadActivity;

class IconClickListener implements View.OnClickListener{
	
	IconListAdapter adapter;
	/**
	 * Positions must follow the order of IconListAdapter's titles array, since each case assumes
	 * that order; positions above 7 fall to the default and do nothing.
	 */
	int position;
	IconClickListener(IconListAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (position) {
		case 0:
			Intent uploadIntent = new Intent(adapter.context,UploadActivity.class);
			adapter.context.startActivity(uploadIntent);
			break;
		case 1:
			// No activity is started here; the action goes out to whatever receivers are
			// registered for it.
			Intent jumpintent = new Intent("jump_to_columns");
		    jumpintent.putExtra("msg", 137);
		    adapter.context.sendBroadcast(jumpintent);
			break;
		case 2:
			// requires a logged-in user
			String sessionId2 = ((MyApplication)((Activity)adapter.context).getApplication()).getSessionId();
			if(sessionId2 != null && !sessionId2.equals("")){
				Intent kjIntent = new Intent(adapter.context,KjActivity.class);
				adapter.context.startActivity(kjIntent);
			}else{
				Intent intent = new Intent(adapter.context,LoginActivity.class);
				adapter.context.startActivity(intent);
			}
			break;
		case 3:
			// requires a logged-in user
			String sessionId3 = ((MyApplication)((Activity)adapter.context).getApplication()).getSessionId();
			if(sessionId3 != null && !sessionId3.equals("")){
				Intent msIntent = new Intent(adapter.context,MsActivity.class);
				adapter.context.startActivity(msIntent);
			}else{
				Intent intent = new Intent(adapter.context,LoginActivity.class);
				adapter.context.startActivity(intent);
			}
			break;
		case 4:
			Intent gameIntent = new Intent(adapter.context,GameActivity.class);
			adapter.context.startActivity(gameIntent);
			break;
		case 5:
			Intent liveIntent = new Intent(adapter.context,LiveActivity.class);
			adapter.context.startActivity(liveIntent);
			break;
		case 6:
			Intent doctorIntent = new Intent(adapter.context,DoctorActivity.class);
			adapter.context.startActivity(doctorIntent);
			break;
		case 7:
			Intent jokeIntent = new Intent(adapter.context,JokeActivity.class);
			adapter.context.startActivity(jokeIntent);
			break;
		default:
			break;
		}
	}

}
