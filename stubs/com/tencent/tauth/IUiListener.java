// Stand-in for the QQ Open SDK's IUiListener: the answer of login and getUserInfo.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
