/*
 * Lets a user enter a name, phone, complaint target and text, attach images, and post everything
 * as a signed request to the R.string.complaint URL. initView builds the image grid over the
 * picPaths list, which the adapter and commit share, and sizes the grid from the screen width.
 * openImagePicker starts GetImage2Activity; on each return, onResume checks the application for a
 * stored path, clears it and runs a ComplaintImageUploader on a new thread. commit validates the
 * fields and sends the body through HttpRequestTask with submitHandler.
 */
package cn.zenlafen.qjapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ComplaintImageGridAdapter;
import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.DensityUtils;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.LoadingDialog;
import cn.zenlafen.qjapp.utils.SignUtils;
import cn.zenlafen.qjapp.utils.ToastHelper;

public class ComplaintCommitActivity extends Activity {
	EditText nameEdit;
	EditText telEdit;
	EditText objectEdit;
	EditText contentEdit;
	GridView picGrid;
	JSONObject submitJson;
	JSONObject resultJson;
	Handler submitHandler;
	Handler refreshHandler;
	/**
	 * Shared by the grid adapter and commit; each entry becomes a pics value, in list order.
	 */
	List picPaths;
	String sessionId;
	ToastHelper toastHelper;
	LoadingDialog loadingHelper;
	JSONObject uploadResult;
	String imagePath;

	private void initView() {
		loadingHelper = new LoadingDialog(this);
		toastHelper = new ToastHelper(this);
		sessionId = ((MyApplication) getApplication()).getSessionId();
		picPaths = new ArrayList<String>();
		nameEdit = (EditText) findViewById(R.id.et_complaintcommit_name);
		telEdit = (EditText) findViewById(R.id.et_complaintcommit_tel);
		objectEdit = (EditText) findViewById(R.id.et_complaintcommit_toobj);
		contentEdit = (EditText) findViewById(R.id.et_complaintcommit_content);
		picGrid = (GridView) findViewById(R.id.gv_complaintcommit);
		ComplaintImageGridAdapter adapter = new ComplaintImageGridAdapter(
				this, picPaths);
		picGrid.setAdapter(adapter);
		// 设置高度
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		LinearLayout.LayoutParams picGridParam = new LinearLayout.LayoutParams(
				picGrid.getLayoutParams());
		picGridParam.width = LinearLayout.LayoutParams.MATCH_PARENT;
		// Three images per row, at most three rows: 5 images gives 5/3+1 = 2 rows, and 9 or more
		// gives 3. The list is empty at this point, so the first layout is one row.
		int lines = Math.min(picPaths.size() / 3 + 1, 3);
		// Each row is a third of the screen width plus 10dp; two rows on a 720 px screen give 480
		// px plus dpToPx(20).
		picGridParam.height = (width / 3) * lines
				+ DensityUtils.dpToPx(this, 10 * lines);
		picGrid.setLayoutParams(picGridParam);
	}

	public void openImagePicker() {
		Intent intent = new Intent(this, GetImage2Activity.class);
		startActivity(intent);
	}

	public void back(View view) {
		finish();
	}

	public void commit(View view) {
		String name = nameEdit.getText().toString().trim();
		String tel = telEdit.getText().toString().trim();
		String toObj = objectEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		// Only the first failure is toasted: empty name, empty phone, phone length not 11, empty
		// complaint target, then content shorter than 20 characters after trimming.
		if (name.equals("")) {
			toastHelper.showToast("姓名不能为空");
		} else if (tel.equals("")) {
			toastHelper.showToast("手机号不能为空");
		} else if (tel.length() != 11) {
			toastHelper.showToast("手机号格式有误");
		} else if (toObj.equals("")) {
			toastHelper.showToast("投诉对象不能为空");
		} else if (content.length() < 20) {
			toastHelper.showToast("内容不能少于20字");
		} else {
			// 提交
			submitJson = new JSONObject();
			try {
				// Key order in the signed string is alphabetical: content, name, each pics[i],
				// sessionid, tel, to_obj. A new field must go into both the body and this string
				// at its sorted place.
				String source = "content=" + content + "&name=" + name;
				// 获取图片路径
				JSONArray picPathsJson = new JSONArray();
				for (int i = 0; i < picPaths.size(); i++) {
					source += "&pics[" + i + "]=" + picPaths.get(i);
					picPathsJson.put(picPaths.get(i));
				}
				// The pics array is only added when there is at least one image, just as the
				// signed string then has no pics entries.
				if (picPathsJson.length() > 0) {
					submitJson.put("pics", picPathsJson);
				}
				source += "&sessionid=" + sessionId + "&tel=" + tel + "&to_obj="
						+ toObj;
				submitJson.put("sessionid", sessionId);
				submitJson.put("name", name);
				submitJson.put("tel", tel);
				submitJson.put("to_obj", toObj);
				submitJson.put("content", content);
				submitJson.put("sign", SignUtils.sign(source));
				// The body is logged after the dialog is shown and before the request thread
				// starts; a JSONException skips all three.
				loadingHelper.showDialog();
				DebugLog.log(submitJson.toString());
				new Thread(new HttpRequestTask(submitJson, resultJson,
						submitHandler, getResources().getString(R.string.complaint))).start();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaintcommit);
		initView();
		// Both handlers are set before any button or onResume work can use them; submitHandler is
		// passed to HttpRequestTask in commit.
		submitHandler = new ComplaintCommitHandler(this);
		refreshHandler = new ComplaintImageHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 载入图片
		imagePath = ((MyApplication) getApplication()).getAvatarPath();
		if (imagePath != null && !imagePath.equals("")) {
			((MyApplication) getApplication()).setAvatarPath("");
			loadingHelper.showDialog();
			new Thread(new ComplaintImageUploader(this)).start();
		}
	}

}
