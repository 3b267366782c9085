/*
 * Builds the tabbed main screen and runs its startup work. onCreate adds five tab activities in a
 * fixed order and wires the bottom icons to onClick, which resets every icon, then shows and
 * lights the chosen tab. MainTabHandler picks the starting tab, and a broadcast receiver forwards
 * "jump_to_columns" intents to it as messages. It then re-checks any saved session through a
 * signed user-info request, starts the push service and, when launched with push extras, opens the
 * target screen.
 */
package cn.zenlafen.qjapp;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.MetaDataUtil;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

/**
 * The main screen: five tabs (headpage, columns, trade, service, mine) switched by the icons of the bottom bar.
 * On start it restores the saved session by asking for the user's profile.
 */
public class MainActivity extends TabActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by all instances. It is set in onCreate and cleared in onDestroy.
	 */
	static boolean appRunning = false;

	TabHost tabHost;
	ImageView headpageIcon, columnsIcon, tradeIcon, serviceIcon, mineIcon;
	/**
	 * Holds the view id of the last clicked icon, not a tab index.
	 */
	int selectedTabId;
	Handler tabHandler;
	BroadcastReceiver jumpReceiver;

	ToastHelper toastUtil;
	LoadingDialog loadingHelper;
	JSONObject userInfo;
	String savedSessionId, savedUserId, sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appRunning = true;
		toastUtil = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);

		tabHost = getTabHost();
		// tabs in order: headpage, columns, trade, service, mine
		addTab("headpage", HeadPageActivity.class);
		addTab("columns", ColumnsActivity.class);
		addTab("trade", TradeActivity.class);
		addTab("service", ServiceActivity.class);
		addTab("mine", MineActivity.class);

		headpageIcon = (ImageView) findViewById(R.id.iv_main_tab_headpage);
		columnsIcon = (ImageView) findViewById(R.id.iv_main_tab_columns);
		tradeIcon = (ImageView) findViewById(R.id.iv_main_tab_trade);
		serviceIcon = (ImageView) findViewById(R.id.iv_main_tab_service);
		mineIcon = (ImageView) findViewById(R.id.iv_main_tab_mine);
		headpageIcon.setOnClickListener(this);
		columnsIcon.setOnClickListener(this);
		tradeIcon.setOnClickListener(this);
		serviceIcon.setOnClickListener(this);
		mineIcon.setOnClickListener(this);

		tabHandler = new MainTabHandler(this);
		// Sent during onCreate on the main thread, so the handler picks the starting tab only
		// after onCreate returns.
		tabHandler.sendEmptyMessage(0);
		jumpReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The int extra "msg" becomes the message's what; a missing extra sends 0, the
				// same value as the startup message.
				tabHandler.sendEmptyMessage(intent.getIntExtra("msg", 0));
			}
		};
		// Paired with unregisterReceiver in onDestroy; Android throws when a receiver that is not
		// registered is unregistered.
		registerReceiver(jumpReceiver, new IntentFilter("jump_to_columns"));

		// Only starts the check; the answer arrives later through MainUserInfoHandler.
		restoreSession();
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY, MetaDataUtil.readMetaData(this, "api_key"));
		openPushTarget(getIntent());
	}

	/** Started from a push notification while the app was not running: opens the screen the push names by src. */
	private void openPushTarget(Intent pushIntent) {
		String src = pushIntent.getStringExtra("src");
		String id = pushIntent.getStringExtra("id");
		// With no src this is a normal launch, so no extra screen opens.
		if (src == null) {
			return;
		}
		Intent intent = new Intent();
		// src picks the screen and the key id travels under: "id" for 1 and 2, "url" for 3,
		// "doctor_id" for 5, "columns_id" for 6. src 4 does not use id.
		if (src.equals("1")) {
			intent.setClass(this, KjDetailActivity.class);
			intent.putExtra("id", id);
		} else if (src.equals("2")) {
			intent.setClass(this, MsDetailActivity.class);
			intent.putExtra("id", id);
		} else if (src.equals("3")) {
			intent.setClass(this, WebViewActivity.class);
			intent.putExtra("url", id);
		} else if (src.equals("4")) {
			intent.setClass(this, LiveActivity.class);
		} else if (src.equals("5")) {
			intent.setClass(this, DoctorDetailActivity.class);
			intent.putExtra("doctor_id", id);
		} else if (src.equals("6")) {
			intent.setClass(this, ItemActivity.class);
			intent.putExtra("columns_id", id);
		} else {
			// An unknown src opens nothing.
			return;
		}
		startActivity(intent);
	}

	private void addTab(String tag, Class<?> activityClass) {
		// The tag is also the indicator text and the key that onClick passes to
		// setCurrentTabByTag, so the strings must match.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(tag).setContent(new Intent(this, activityClass)));
	}

	/** The session saved by LoginResultHandler is checked with the server before it is used again. */
	private void restoreSession() {
		SharedPreferences sp = getSharedPreferences("login", MODE_PRIVATE);
		savedSessionId = sp.getString("sessionid", null);
		savedUserId = sp.getString("user_id", null);
		// With no saved, non-empty session id, no request is sent and the loading dialog is never
		// shown.
		if (savedSessionId == null || savedSessionId.equals("")) {
			return;
		}
		JSONObject request = new JSONObject();
		try {
			request.put("sessionid", savedSessionId);
			// The signature covers only "sessionid=<id>".
			request.put("sign", SignUtils.sign("sessionid=" + savedSessionId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Nothing in this class dismisses the dialog, so closing it depends on
		// MainUserInfoHandler.
		loadingHelper.show();
		// userInfo is never assigned in this class, so it is passed as null.
		new Thread(new HttpRequestTask(request, userInfo, new MainUserInfoHandler(this), getResources().getString(R.string.userinfo))).start();
	}

	@Override
	public void onClick(View v) {
		// All five icons are switched off first, so at most one is lit after any click.
		headpageIcon.setImageResource(R.drawable.headpage_off);
		columnsIcon.setImageResource(R.drawable.column_off);
		tradeIcon.setImageResource(R.drawable.trade_off);
		serviceIcon.setImageResource(R.drawable.service_off);
		mineIcon.setImageResource(R.drawable.mine_off);
		selectedTabId = v.getId();
		if (selectedTabId == R.id.iv_main_tab_headpage) {
			tabHost.setCurrentTabByTag("headpage");
			headpageIcon.setImageResource(R.drawable.headpage_on);
		} else if (selectedTabId == R.id.iv_main_tab_columns) {
			tabHost.setCurrentTabByTag("columns");
			columnsIcon.setImageResource(R.drawable.column_on);
		} else if (selectedTabId == R.id.iv_main_tab_trade) {
			tabHost.setCurrentTabByTag("trade");
			tradeIcon.setImageResource(R.drawable.trade_on);
		} else if (selectedTabId == R.id.iv_main_tab_service) {
			tabHost.setCurrentTabByTag("service");
			serviceIcon.setImageResource(R.drawable.service_on);
		} else if (selectedTabId == R.id.iv_main_tab_mine) {
			tabHost.setCurrentTabByTag("mine");
			mineIcon.setImageResource(R.drawable.mine_on);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(jumpReceiver);
		appRunning = false;
		super.onDestroy();
	}
}
