/*
 * Receives the result of an image-material upload and updates BlCommitActivity. It first clears
 * the pending imagePath. A network failure or a known res code becomes a toast. On success it
 * appends the returned URL to picPaths, rebuilds the grid adapter and resizes the grid to fit. The
 * progress dialog is dismissed at the end on every path.
 */
package cn.zenlafen.qjapp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.LinearLayout;

import org.json.JSONObject;

import cn.zenlafen.qjapp.adapter.BlImageGridAdapter;
import cn.zenlafen.qjapp.utils.DensityUtils;

/**
 * 功能：图片素材上传控制类
 */
class BlMaterialUploadHandler extends Handler {

	final BlCommitActivity activity;

	BlMaterialUploadHandler(BlCommitActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当发送了消息之后就会调用此方法进行处理
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Cleared before any check, so it is empty after a success, a failure and a parse error
		// alike.
		activity.imagePath = "";
		if (msg.what == 0) {
			// 网络连接失败
			activity.toastHelper.show("请检查网络连接..");
		} else {
			// 网络访问正常，接收返回的参数（格式为JSONObject类型）
			try {
				// A non-JSONObject obj or a missing key throws into the catch below, which shows
				// the data-error toast.
				activity.uploadResult = (JSONObject) msg.obj;
				// 获取返回数据中的状态码res
				String res = activity.uploadResult.getString("res");
				// 根据不同的值显示不同的文字提示
				if (res.equals("0")) {
					activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					activity.toastHelper.show("图片上传成功");
					// 保存该图片的访问路径
					String existPicPath = activity.uploadResult.getString("material_url");
					// picPaths grows with every successful upload, and the adapter is rebuilt over
					// the whole list rather than updated in place.
					activity.picPaths.add(existPicPath);
					// 使用Adapter显示图片列表
					BlImageGridAdapter adapter = new BlImageGridAdapter(activity, activity.picPaths);
					activity.picGrid.setAdapter(adapter);
					// 根据图片数量设置图片列表的高度
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(activity.picGrid.getLayoutParams());
					params.width = LinearLayout.LayoutParams.MATCH_PARENT;
					// Rows are count/3 + 1, capped at 3. With 2 pictures that is 1 row, with 3 it
					// is 2, and with 9 or more it is 3. Each row is a third of the screen width
					// plus 10dp, so on a 1080px-wide screen 4 pictures give 360*2 + dip2px(20).
					int lines = Math.min(activity.picPaths.size() / 3 + 1, 3);
					params.height = (width / 3) * lines + DensityUtils.dip2px(activity, 10 * lines);
					activity.picGrid.setLayoutParams(params);
				} else if (res.equals("3")) {
					activity.toastHelper.show("签名错误");
				} else if (res.equals("4")) {
					activity.toastHelper.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toastHelper.show("返回数据错误");
			}
		}
		// 关闭进度条
		activity.loadingHelper.dismiss();
	}
}
