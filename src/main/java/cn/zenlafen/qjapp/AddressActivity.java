/*
 * Collects a consignee name, phone and address, checks them, and posts a signed purchase request
 * for one item whose id and route come from the launching intent. onCreate reads the intent
 * extras, binds the views through initViews and creates the handler, so all of these are set
 * before the commit button can run. commit builds a JSON body and a separate key=value string that
 * is signed with SignUtils. It then runs HttpRequestTask on a new thread with that handler and a
 * URL string resource chosen by type.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends Activity {
	JSONObject resultJson;
	JSONObject requestJson;
	EditText nameEdit;
	EditText telEdit;
	EditText addressEdit;
	EditText postcodeEdit;
	Handler handler;
	/**
	 * Set from the "type" extra. commit compares it to "0" to choose between the kj_id request to
	 * R.string.buykj and the ms_id request to R.string.buyms.
	 */
	String type;
	ToastHelper toastHelper;
	String sessionId;
	LoadingDialog loadingHelper;
	String goodsId;

	private void initViews() {
		toastHelper = new ToastHelper(this);
		loadingHelper = new LoadingDialog(this);
		// The session id is read once here, so every request from this screen uses the value the
		// application held when the activity was created.
		sessionId = ((MyApplication) getApplication()).getSessionId();
		nameEdit = (EditText) findViewById(R.id.et_address_name);
		telEdit = (EditText) findViewById(R.id.et_address_tel);
		addressEdit = (EditText) findViewById(R.id.et_address_address);
		postcodeEdit = (EditText) findViewById(R.id.et_address_postnum);
	}

	public void back(View view) {
		finish();
	}

	public void commit(View view) {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		postcodeEdit.getText().toString().trim();
		// Checks run in a fixed order and only the first failure is toasted: empty phone, then a
		// phone whose length is not 11 ("123" stops here), then empty name, then empty address.
		// Nothing is sent until all of them pass.
		if (tel.equals("")) {
			toastHelper.showToast("手机号不能为空");
		} else {
			if (tel.length() != 11) {
				toastHelper.showToast("手机号格式不对");
			} else if (name.equals("")) {
				toastHelper.showToast("收货人不能为空");
			} else if (address.equals("")) {
				toastHelper.showToast("地址不能为空");
			} else {
				// The loading dialog is shown before the body is built. If a put throws, the catch
				// only prints the trace and no request thread is started.
				loadingHelper.showDialog();
				// 准备数据
				requestJson = new JSONObject();
				try {
					requestJson.put("sessionid", sessionId);
					requestJson.put("addr", address);
					requestJson.put("man", name);
					requestJson.put("mobile", tel);
					// send_type and get_type are fixed at "0", and the same values are written
					// into the signed string below, so changing one means changing both.
					requestJson.put("send_type", "0");
					requestJson.put("get_type", "0");
					if (type.equals("0")) {
						// The signed string repeats every JSON field except sign as key=value
						// pairs joined by &, in alphabetical key order (addr, get_type, kj_id,
						// man, mobile, send_type, sessionid). A field added to the body must also
						// be added here in its sorted place.
						String source = "addr="
								+ address
								+ "&"
								+ "get_type=0&"
								+ "kj_id="
								+ goodsId
								+ "&man="
								+ name
								+ "&mobile="
								+ tel
								+ "&send_type=0&sessionid="
								+ sessionId;
						requestJson.put("kj_id", goodsId);
						String sign = SignUtils.sign(source);
						requestJson.put("sign", sign);
						// The request runs off the UI thread and is given the handler created in
						// onCreate to report back through.
						new Thread(new HttpRequestTask(requestJson, resultJson,
								handler, getResources().getString(R.string.buykj))).start();
					} else {
						// Same layout as the kj branch, with ms_id in place of kj_id, which now
						// sorts after mobile.
						String source = "addr="
								+ address
								+ "&"
								+ "get_type=0&"
								+ "man="
								+ name
								+ "&mobile="
								+ tel
								+ "&ms_id="
								+ goodsId
								+ "&send_type=0&sessionid="
								+ sessionId;
						requestJson.put("ms_id", goodsId);
						String sign = SignUtils.sign(source);
						requestJson.put("sign", sign);
						new Thread(new HttpRequestTask(requestJson, resultJson,
								handler, getResources().getString(R.string.buyms))).start();
					}
					DebugLog.log(requestJson.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		// 根据传来的 type 决定提交到 buykj 还是 buyms
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		goodsId = intent.getStringExtra("id");
		initViews();
		handler = new AddressPurchaseHandler(this);
	}
}
