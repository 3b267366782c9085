// Stand-in for the WeChat SDK's BaseResp: the common part of every answer (0 = ok, -2 = cancelled, -4 = denied).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public int errCode;
	public String transaction;
}
