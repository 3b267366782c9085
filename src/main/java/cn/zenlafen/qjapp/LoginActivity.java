/*
 * Handles sign-in by phone number and verification code, plus third-party sign-in through the QQ,
 * Weibo and WeChat SDKs. Phone login, and the WeChat path in onResume, both post signed parameters
 * through HttpRequestTask to loginHandler. send_code starts a Timer alongside a code request. QQ
 * and Weibo results come back through onActivityResult, which forwards them to the SDK objects
 * created by the qq and weibo buttons. The public static wxUserInfo is read on every resume, and
 * when it is set it becomes a third-party login request.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class LoginActivity extends Activity {

	// 登录相关对象
	private IWXAPI weixinApi;
	Tencent qqApi;
	private AuthInfo weiboAuth;
	private SsoHandler weiboSsoHandler;
	Oauth2AccessToken weiboToken;
	Handler thirdLoginHandler;
	/**
	 * It is static, so it can be set without a reference to this instance; onResume acts only when
	 * it is non-null.
	 */
	public static JSONObject wxUserInfo;
	// 登录用户信息
	JSONObject loginParams;

	JSONObject loginResponse;
	Handler loginHandler;
	Handler countdownHandler;
	// 验证码
	JSONObject codeParams;

	JSONObject codeResponse;
	Handler codeHandler;
	Handler profileHandler;
	JSONObject thirdParams;

	JSONObject thirdResponse;

	// 控件
	EditText phoneEdit;
	EditText codeEdit;
	EditText nickEdit;
	TextView sendCodeText;

	// 验证码逻辑变量
	boolean counting = false;
	Timer timer;
	/**
	 * Countdown value, reset to 60 each time send_code accepts a phone number; the Timer ticks
	 * once every 1000 ms.
	 */
	int countdown = 60;

	// 业务对象
	ToastHelper toast;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
		// 初始化各个listener
		loginHandler = new LoginResultHandler(this);
		countdownHandler = new CodeCountdownHandler(this);
		codeHandler = new SendCodeResultHandler(this);
		profileHandler = new ProfileResultHandler(this);
		thirdLoginHandler = new ThirdLoginHandler(this);
    }

	private void initViews() {
		// 初始化toast
		toast = new ToastHelper(this);
		loadingDialog = new LoadingDialog(this);
		// 获取输入组件
		phoneEdit = (EditText) findViewById(R.id.et_login_name);
		codeEdit = (EditText) findViewById(R.id.et_login_number);
		nickEdit = (EditText) findViewById(R.id.et_login_nick);
		// 获取发送验证码的控件
		sendCodeText = (TextView) findViewById(R.id.tv_login_getcode);
	}

	public void back(View view) {
		finish();
	}

	// 注册
	public void login(View view) {
		String account = phoneEdit.getText().toString().trim();
		String code = codeEdit.getText().toString().trim();
		String nick = nickEdit.getText().toString().trim();
		// Validation runs in a fixed order: empty phone, then a length other than exactly 11
		// characters after trimming, then empty code, then empty nickname. The first failure shows
		// its toast and nothing is sent.
		if (account.equals("")) {
			toast.showToast("手机号不能为空");
		} else if (account.length() != 11) {
			toast.showToast("手机号格式不对");
		} else if (code.equals("")) {
			toast.showToast("验证码不能为空");
		} else if (nick.equals("")) {
			toast.showToast("昵称不能为空");
		} else {
			loadingDialog.showDialog();
			try {
				loginParams = new JSONObject();
				// The code is never sent as typed: SignUtils.sign(code) goes into both the
				// password field and the signed string, whose keys are in alphabetical order.
				String toSign = "account=" + account + "&nick=" + nick + "&password="
						+ SignUtils.sign(code) + "&type=0";
				loginParams.put("account", account);
				loginParams.put("password", SignUtils.sign(code));
				loginParams.put("nick", nick);
				loginParams.put("type", "0");
				loginParams.put("sign", SignUtils.sign(toSign));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Thread thread = new Thread(new HttpRequestTask(loginParams,
					loginResponse, loginHandler, getResources().getString(
							R.string.innerlogin)));
			thread.start();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each SDK object exists only after its button has been tapped, so the null checks skip
		// any SDK the user never started.
		if (qqApi != null) {
			qqApi.onActivityResult(requestCode, resultCode, data);
		}
		if (weiboSsoHandler != null) {
			weiboSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (wxUserInfo != null) {
			DebugLog.log("wx_login-----------------");
			try {
				// getString throws JSONException when a key is missing; the broad catch then
				// prints it, and no request is sent.
				String openid = wxUserInfo.getString("openid");
				String nickname = wxUserInfo.getString("nickname");
				String headimgurl = wxUserInfo.getString("headimgurl");
				JSONObject params = new JSONObject();
				// The keys head, nick, openid, src and type are signed in alphabetical order,
				// mirroring the body.
				String toSign = "head=" + headimgurl + "&nick=" + nickname + "&openid="
						+ openid + "&src=3&type=0";
				params.put("head", headimgurl);
				params.put("nick", nickname);
				params.put("openid", openid);
				params.put("type", "0");
				params.put("src", "3");
				params.put("sign", SignUtils.sign(toSign));
				DebugLog.log(params.toString());
				loadingDialog.showDialog();
				// This path reuses loginResponse and loginHandler, so both kinds of login share
				// one result handler.
				Thread thread = new Thread(new HttpRequestTask(params,
						loginResponse, loginHandler, getResources().getString(
								R.string.thirdlogin)));
				thread.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void qq(View view) {
		qqApi = Tencent.createInstance("", getApplicationContext());
		// QqLoginListener receives the outcome. qqApi is kept as a field so onActivityResult can
		// pass the result back to it.
		qqApi.login(this, "get_user_info, get_simple_userinfo, add_t",
				new QqLoginListener(this));
	}

	public void send_code(View view) {
		if (!counting) {
			String phone = phoneEdit.getText().toString().trim();
			if (phone.equals("")) {
				toast.showToast("手机号不能为空");
			} else if (phone.length() != 11) {
				toast.showToast("手机号格式不对");
			} else {
				// counting is set and the Timer started before the request, so a second tap cannot
				// send again while the request is slow. The task runs at once, then every 1000 ms.
				counting = true;
				countdown = 60;
				CodeCountdownTask task = new CodeCountdownTask(this);
				timer = new Timer();
				timer.schedule(task, 0, 1000);
				codeParams = new JSONObject();
				try {
					String toSign = "mobile=" + phone;
					codeParams.put("mobile", phone);
					codeParams.put("sign", SignUtils.sign(toSign));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 发送一次发送验证码的请求
				Thread thread = new Thread(new HttpRequestTask(codeParams,
						codeResponse, codeHandler, getResources().getString(
								R.string.sendcode)));
				thread.start();
			}
		}
	}

	public void weibo(View view) {
		weiboAuth = new AuthInfo(this, "", "",
				"email,direct_messages_read,direct_messages_write,"
						+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		// The handler is stored in a field because the SSO flow finishes through onActivityResult,
		// which calls authorizeCallBack on it.
		weiboSsoHandler = new SsoHandler(LoginActivity.this, weiboAuth);
		weiboSsoHandler.authorize(new WeiboAuthListener(this));
	}

	public void weixin(View view) {
		weixinApi = WXAPIFactory.createWXAPI(this, "",false);
		if (!weixinApi.isWXAppInstalled()) {
			toast.showToast("请先安装微信应用");
		} else if (!weixinApi.isWXAppSupportAPI()) {
			toast.showToast("请先更新微信应用");
        } else {
			weixinApi.registerApp("");
			// snsapi_userinfo asks for the user's profile, and the state value comes back with the
			// response so the two can be matched.
			SendAuth.Req req = new SendAuth.Req();
		    req.scope = "snsapi_userinfo";
		    req.state = "wechat_sdk_demo_test";
		    weixinApi.sendReq(req);
		}
	}
}
