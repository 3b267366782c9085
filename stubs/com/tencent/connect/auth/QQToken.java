// Stand-in for the QQ Open SDK's QQToken: the session login hands out, which UserInfo needs.
package com.tencent.connect.auth;

public class QQToken {
	private String openId;

	/**
	 * appId is dropped here; the QQ SDK's QQToken keeps it.
	 */
	public QQToken(String appId) {
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}
}
