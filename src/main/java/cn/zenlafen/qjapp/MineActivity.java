/*
 * Shows the "mine" tab. onCreate builds the views and handlers once. Each onResume reads the
 * session from MyApplication and shows either a logged-out state or the stored nickname, score and
 * avatar. When logged in, it refreshes the score with a signed user-info request and uploads a
 * newly chosen avatar if one is waiting. isLogin, based on that session, gates every click entry.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.CircleBitmapHelper;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

/**
 * The tab "mine": the round avatar, nickname and score of the logged-in user, the entries to the user's
 * own jokes, bargains, flash sales and complaints, and logout. Logged out, every entry opens LoginActivity.
 */
public class MineActivity extends Activity {
	// 控件
	View rootView;
	/**
	 * Kept as a View and cast to ImageView only when a drawable is set. Its tag holds the avatar
	 * URL being loaded.
	 */
	View avatarView;
	TextView nickText;
	TextView scoreText;

	// 退出登录
	JSONObject logoutParams;
	JSONObject resultJson;
	Handler logoutHandler;
	// 上传头像
	String avatarPath;
	Handler avatarHandler;
	// 积分
	JSONObject scoreParams;
	JSONObject responseData;
	Handler scoreHandler;

	// 业务对象
	ToastHelper toastUtil;
	LoadingDialog loadingHelper;
	CircleBitmapHelper imageUtil;
	OpenImageClickListener openImageListener;
	String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_mine, null);
		setContentView(rootView);
		toastUtil = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);
		imageUtil = new CircleBitmapHelper();
		avatarView = rootView.findViewById(R.id.iv_mine_head);
		nickText = (TextView) rootView.findViewById(R.id.tv_mine_nick);
		scoreText = (TextView) rootView.findViewById(R.id.tv_mine_score);
		logoutHandler = new LogoutHandler(this);
		avatarHandler = new AvatarUploadHandler(this);
		scoreHandler = new ScoreHandler(this);
		openImageListener = new OpenImageClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication app = (MyApplication) getApplication();
		// Read on every resume, so logging in or out elsewhere shows when the tab returns.
		sessionId = app.getSessionId();
		if (!isLogin()) {
			nickText.setText("未登录");
			scoreText.setText("积分 0");
			// Clearing the tag drops the URL that showAvatar stored on the view.
			avatarView.setTag(null);
			((ImageView) avatarView).setImageResource(R.drawable.ic_launcher_icon);
			return;
		}
		nickText.setText(app.getNickname());
		// Without the null check a missing score would print as "积分 null".
		scoreText.setText("积分 " + (app.getScore() == null ? 0 : app.getScore()));
		showAvatar();
		// 刷新积分
		scoreParams = new JSONObject();
		try {
			scoreParams.put("sessionid", sessionId);
			scoreParams.put("sign", SignUtils.sign("sessionid=" + sessionId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent on every logged-in resume; ScoreHandler receives the reply.
		new Thread(new HttpRequestTask(scoreParams, responseData, scoreHandler, getResources().getString(R.string.userinfo))).start();
		// 上传刚选好的头像
		String path = app.getAvatarPath();
		if (path != null && !path.equals("")) {
			avatarPath = path;
			app.setAvatarPath("");
			// The dialog is shown only for the avatar upload, not for the score refresh.
			loadingHelper.show();
			new Thread(new MaterialUploader(this)).start();
		}
	}

	/** Loads the stored avatar URL into the avatar view; AvatarLoadCallback finds the view by that URL as its tag. */
	void showAvatar() {
		String url = ((MyApplication) getApplication()).getAvatarUrl();
		// With no stored URL, the view keeps whatever image it already shows.
		if (url != null && !url.equals("")) {
			avatarView.setTag(url);
			ImageRequest request = new ImageRequest();
			request.url = url;
			request.callback = new AvatarLoadCallback(this);
			ImageLoader.getInstance().loadImage(request);
		}
	}

	boolean isLogin() {
		// A null and an empty session id both count as logged out.
		return sessionId != null && !sessionId.equals("");
	}

	/**
	 * Every entry except head goes through this gate, so a logged-out tap always lands on
	 * LoginActivity.
	 */
	private void open(Class<?> screen) {
		if (isLogin()) {
			startActivity(new Intent(this, screen));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	public void head(View v) {
		if (isLogin()) {
			openImageListener.onClick(v);
		} else {
			open(LoginActivity.class);
		}
	}

	public void myJoke(View v) {
		open(JokeMyActivity.class);
	}

	public void myKj(View v) {
		open(KjMyActivity.class);
	}

	public void myMs(View v) {
		open(MsMyActivity.class);
	}

	public void myComplaint(View v) {
		open(MyComplaintActivity.class);
	}

	/**
	 * Logging out needs confirmation: the positive button goes to LogoutDialogListener, and a
	 * logged-out tap goes to login instead.
	 */
	public void logout(View v) {
		if (!isLogin()) {
			open(LoginActivity.class);
			return;
		}
		new AlertDialog.Builder(this).setMessage("确定退出登录吗？")
				.setPositiveButton("确定", new LogoutDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this)).show();
	}
}
