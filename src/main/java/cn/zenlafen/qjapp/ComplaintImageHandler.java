/*
 * Handles the reply to a complaint image upload. On "res" "2" it appends the returned material_url
 * to picPaths, rebuilds the picture grid over that list and recomputes the grid height for at most
 * three rows. Network failures, other codes and parse errors only show a toast. The loading dialog
 * is dismissed either way.
 */
package cn.zenlafen.qjapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.ComplaintImageGridAdapter;
import cn.zenlafen.qjapp.utils.DensityUtils;

class ComplaintImageHandler extends Handler {

	final ComplaintCommitActivity activity;
	
	ComplaintImageHandler(ComplaintCommitActivity activity){
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cleared before the result is read, so imagePath is empty after every reply, successful
		// or not.
		activity.imagePath = "";
		// 请求失败
		if (msg.what == 0) {
			activity.toastHelper.showToast("请检查网络连接..");
		} else {
			try {
				activity.uploadResult = (JSONObject) msg.obj;
				String res = activity.uploadResult.getString("res");
				if(res.equals("0")){
					activity.toastHelper.showToast("接口失败");
				} else if(res.equals("1")) {
					activity.toastHelper.showToast("参数错误");
				} else if(res.equals("2")) {
					activity.toastHelper.showToast("图片上传成功");
					String pic = activity.uploadResult.getString("material_url");
					// picPaths keeps growing across uploads, and the adapter is recreated over the
					// full list each time.
					activity.picPaths.add(pic);
					ComplaintImageGridAdapter adapter = new ComplaintImageGridAdapter(activity, activity.picPaths);
					activity.picGrid.setAdapter(adapter);
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					// 获取屏幕宽度
					int width = wm.getDefaultDisplay().getWidth();
					// Starts from a copy of the grid's current params so only width and height
					// change.
					android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(activity.picGrid.getLayoutParams());
					params.width = android.widget.LinearLayout.LayoutParams.FILL_PARENT;
					// 最多显示三行
					int lines = Math.min((activity.picPaths.size()/3 + 1), 3);
					// A row is a third of the screen width, plus 10 dp per row converted by
					// DensityUtils. Two rows on a 1080px screen give 720px plus the converted 20.
					params.height = lines * (width/3) +  DensityUtils.dipToPx(activity, lines * 10);
					activity.picGrid.setLayoutParams(params);
				} else if(res.equals("3")) {
					activity.toastHelper.showToast("签名错误");
				} else if(res.equals("4")) {
					activity.toastHelper.showToast("登录过期");
				} 
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.showToast("返回数据错误");
			}
		}
		activity.loadingHelper.dismiss();
	}
}
