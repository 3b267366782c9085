// Stand-in for the WeChat SDK's BaseReq: the common part of every request the app sends.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public String transaction;
}
