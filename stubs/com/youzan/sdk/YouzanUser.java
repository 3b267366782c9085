// Stand-in for the shop SDK's user (com.youzan.sdk.YouzanUser): the data YouzanSDK.asyncRegisterUser signs in with.
package com.youzan.sdk;

public class YouzanUser {
	private String userId;
	private int gender;
	private String nickName;
	private String token;
	private String userName;

	public YouzanUser() {
	}

	/** user id (the login name) */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/** gender */
	public void setGender(int gender) {
		this.gender = gender;
	}

	/** nickname */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/** login token */
	public void setToken(String token) {
		this.token = token;
	}

	/** user name */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserId() {
		return userId;
	}

	public int getGender() {
		return gender;
	}

	public String getNickName() {
		return nickName;
	}

	public String getToken() {
		return token;
	}

	public String getUserName() {
		return userName;
	}
}
