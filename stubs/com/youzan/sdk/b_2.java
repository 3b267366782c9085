// Stand-in for the shop SDK's sign-in callback (com.youzan.sdk.b_2): a() is called once the user is signed in.
package com.youzan.sdk;

public interface b_2 {
	void a();
}
