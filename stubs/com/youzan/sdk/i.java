// Stand-in for the shop SDK's user (com.youzan.sdk.i): the data h.a(...) signs in with.
package com.youzan.sdk;

public class i {
	private String userId;
	private int gender;
	private String nickName;
	private String token;
	private String userName;

	public i() {
	}

	/** user id (the login name) */
	public void c(String userId) {
		this.userId = userId;
	}

	/** gender */
	public void a(int gender) {
		this.gender = gender;
	}

	/** nickname */
	public void a(String nickName) {
		this.nickName = nickName;
	}

	/** login token */
	public void b(String token) {
		this.token = token;
	}

	/** user name */
	public void d(String userName) {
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
