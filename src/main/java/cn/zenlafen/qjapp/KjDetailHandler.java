/*
 * Handles the reply to a product-detail request on the thread this Handler is bound to, reading
 * the JSONObject carried in msg.obj and filling KjDetailActivity's name, price, stock, time and
 * web views. A what value of 0 means the network call failed; otherwise the res field picks either
 * a toast or, for "2", the display path. The picture is loaded through ImageLoader, with the image
 * view tagged by its URL so KjDetailImageCallback can find it later. The loading dialog is
 * dismissed on every path, parse errors included.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

/**
 * 功能：商品详情数据的处理类
 */
class KjDetailHandler extends Handler {

	final KjDetailActivity activity;

	KjDetailHandler(KjDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * 当发送了消息之后就会调用此方法进行处理
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			// 网络连接失败
			activity.toast.show("请检查网络连接..");
		} else {
			// 网络访问正常，接收返回的参数（格式为JSONObject类型）
			try {
				activity.detailResponse = (JSONObject) msg.obj;
				DebugLog.log(activity.detailResponse.toString());
				// 获取返回数据中的状态码res
				String res = activity.detailResponse.getString("res");
				// 根据不同的值显示不同的文字提示
				if (res.equals("0")) {
					activity.toast.show("接口失败");
				} else if (res.equals("1")) {
					activity.toast.show("参数错误");
				} else if (res.equals("2")) {
					// 获取返回信息中的商品详情字段
					String name = activity.detailResponse.getString("name");
					String pic = activity.detailResponse.getString("pic");
					// getInt throws if stock or price is missing or not numeric, which lands in
					// the catch below and shows the data-error toast.
					Integer stock = activity.detailResponse.getInt("stock");
					String startTime = activity.detailResponse.getString("start_time");
					String endTime = activity.detailResponse.getString("end_time");
					String webUrl = activity.detailResponse.getString("content");
					Integer price = activity.detailResponse.getInt("price");
					// 将商品名称、价格、库存和起止时间显示在界面上
					activity.nameText.setText(name);
					// Appending an empty string turns the numbers into text, because setText with
					// a bare int would be read as a resource id.
					activity.currentText.setText(price + "");
					activity.stockText.setText(stock + "");
					activity.timeText.setText(startTime + " —— " + endTime);
					// 加载商品的网页介绍
					activity.webView.loadUrl(webUrl);
					// 读取商品图片并显示
					if (pic != null && !pic.equals("")) {
						// The tag must be set before loading, because the callback looks the view
						// up by this same URL string.
						activity.detailImage.setTag(pic);
						ImageRequest request = new ImageRequest();
						request.url = pic;
						request.callback = new KjDetailImageCallback(this);
						ImageLoader.getInstance().loadImage(request);
					}
				} else if (res.equals("3")) {
					activity.toast.show("签名错误");
				} else if (res.equals("4")) {
					activity.toast.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.toast.show("返回数据错误");
			}
		}
		// 关闭进度条
		activity.loadingDialog.dismiss();
	}
}
