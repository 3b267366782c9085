// Stand-in for the shop SDK's sign-in callback (com.youzan.sdk.Callback): onCallback() is called once the user is signed in.
package com.youzan.sdk;

public interface Callback {
	void onCallback();
}
