/*
 * WeChat SDK callback screen. onCreate hands the launching intent to the SDK, which calls onResp
 * with the auth result. Denial, cancel and unknown codes close the screen at once. Success starts
 * UserInfoTask, and the screen stays open until ResultHandler stores the profile and finishes it.
 */
package cn.zenlafen.qjapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ToastHelper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** 
* @ClassName: WXEntryActivity 
* @Description: 微信回调activity 
*/
public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;

    /**
	 * 消息处理
	 */
	Handler resultHandler;
	
	ToastHelper toast;
	
	@Override
	protected void onCreate(Bundle saveBundles){
		super.onCreate(saveBundles);
		setContentView(R.layout.activity_wxentry);
		DebugLog.log("callback----------");
		// toast and resultHandler must exist before handleIntent, since onResp may use both.
		toast = new ToastHelper(this);
		resultHandler = new ResultHandler(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.handleIntent(getIntent(), this); 

	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		DebugLog.log("success----------");
		switch (resp.errCode) {
        case -4: //ERR_AUTH_DENIED
        	toast.showToast("已拒绝授权");
            finish();
            break;
        case -2: //ERR_USER_CANCEL
        	toast.showToast("取消授权");
            finish();
            break;
        case 0: //ERR_OK 
        	String code = ((SendAuth.Resp)resp).code;
        	// The network work runs off the main thread; finish() comes later from ResultHandler.
        	new Thread(new UserInfoTask(this,code)).start();
        	break;
        default:
        	finish();
        }
	}

}
