/*
 * Shows a paged list of doctors. onCreate sets up the list and its footer, then sends the first
 * signed page request (idx=1) on a background thread with DoctorListHandler, and attaches
 * DoctorMoreClickListener to the footer for later pages.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class DoctorActivity extends Activity {
	
	ToastHelper toastHelper;
	
	ListView doctorList;
	ProgressBar doctorProgress;
	View footView;
	ProgressBar footProgress;
	TextView footText;
	
	List items;
	JSONObject listParams;
	JSONObject listResult;
	Handler listHandler;
	int pageIndex = 1;
	
	/**
	 * Must run after setContentView so the list lookup succeeds; the footer view is added as the
	 * list's last row.
	 */
	private void initViews() {
		toastHelper = new ToastHelper(this);
		
		items = new ArrayList();
		doctorList = (ListView) findViewById(R.id.lv_doctor);
		doctorProgress = (ProgressBar) findViewById(R.id.pb_doctor_lv);
		
		footView = View.inflate(this, R.layout.footview, null);
		footText = (TextView) footView.findViewById(R.id.tv_footview);
		footProgress = (ProgressBar) footView.findViewById(R.id.pb_footview);
		footView.setClickable(false);
		
		doctorList.addFooterView(footView);
	}
	
	public void back(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor);
		initViews();
		
		// The listener gets this activity, so it can reach pageIndex, listParams and the footer
		// views.
		footView.setOnClickListener(new DoctorMoreClickListener(this));
		
		listHandler = new DoctorListHandler(this);
		
		listParams = new JSONObject();
		
		try {
			// For page 1 the signed text is idx=1, the only field besides the sign itself.
			String signText = "idx=" + pageIndex;
			listParams.put("idx", pageIndex);
			listParams.put("sign", SignUtils.sign(signText));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The request runs off the main thread; listHandler is created above, before the thread
		// starts.
		Thread listThread = new Thread(new HttpRequestTask(listParams, listResult, 
				listHandler, 
				getResources().getString(
						R.string.doctorlist)));
		listThread.start();
	}
}
