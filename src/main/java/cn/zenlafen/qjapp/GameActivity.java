/*
 * Shows a list of games, loaded by one unsigned request with empty parameters sent on a background
 * thread and handled by GameListHandler.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class GameActivity extends Activity {
	
	ToastHelper toastHelper;
	
	ListView gameList;
	ProgressBar gameProgress;
	
	JSONObject listParams;
	JSONObject listResult;
	Handler listHandler;
	
	private void initViews() {
		toastHelper = new ToastHelper(this);
		
		gameList = (ListView) findViewById(R.id.lv_game);
		gameProgress = (ProgressBar) findViewById(R.id.pb_game_lv);
		
	}
	
	public void back(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
		initViews();
		
		listHandler = new GameListHandler(this);
		
		// No paging and no sign: the list request carries an empty JSON object.
		listParams = new JSONObject();
		
		Thread listThread = new Thread(new HttpRequestTask(listParams, listResult, 
				listHandler, 
				getResources().getString(
						R.string.gamelist)));
		listThread.start();
	}
}
