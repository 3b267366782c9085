/*
 * Holds the logged-in user's session and profile in memory while the process lives. Screens read
 * and write these fields through plain getters and setters, and nothing here persists them.
 * onCreate initialises a third-party SDK from four string resources; Android runs
 * Application.onCreate before any activity is created.
 */
package cn.zenlafen.qjapp;

import android.app.Application;

/**
 * The application: holds the logged-in user's session and profile while the app runs.
 */
public class MyApplication extends Application {

	/**
	 * Null until a login sets it. Screens such as MsDetailActivity treat null as not logged in.
	 */
	private String sessionId;
	private String phone;
	private String nickname;
	private String token;
	private Integer score;
	private String avatarUrl;
	/**
	 * Starts as an empty string, unlike the other fields, which start as null.
	 */
	private String avatarPath = "";
	private String openId;

	@Override
	public void onCreate() {
		super.onCreate();
		com.youzan.sdk.YouzanSDK.init(getString(R.string.youzan_app_id), getString(R.string.youzan_app_secret),
				getString(R.string.youzan_user_agent), getString(R.string.youzan_base_url));
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getScore() {
		return score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public String getAvatarPath() {
		return avatarPath;
	}

	public void setAvatarPath(String avatarPath) {
		this.avatarPath = avatarPath;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
