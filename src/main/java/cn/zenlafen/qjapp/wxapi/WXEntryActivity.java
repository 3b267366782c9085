package cn.zenlafen.qjapp.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import cn.zenlafen.qjapp.R;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ToastHelper;

import com.tencent.b.b.f.g;
import com.tencent.b.b.h.e;

/** 
* @ClassName: WXEntryActivity 
* @Description: 微信回调activity 
*/
public class WXEntryActivity extends Activity implements com.tencent.b.b.h.b{
	
	private com.tencent.b.b.h.a_2 api;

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
		toast = new ToastHelper(this);
		api = e.a(this, "YOUR_WX_APP_ID", false);
        api.a(getIntent(), this); 

		resultHandler = new ResultHandler(this);
	}

	@Override
	public void a(com.tencent.b.b.d.a_2 arg0) {
		
	}

	@Override
	public void a(com.tencent.b.b.d.b arg0) {
		DebugLog.log("success----------");
		switch (arg0.a) {
        case -4: //ERR_AUTH_DENIED
        	toast.showToast("已拒绝授权");
            finish();
            break;
        case -2: //ERR_USER_CANCEL
        	toast.showToast("取消授权");
            finish();
            break;
        case 0: //ERR_OK 
        	String code = ((g)arg0).e;
        	new Thread(new UserInfoTask(this,code)).start();
        	break;
        default:
        	finish();
        }
	}

}
