/*
 * Handles the reply listing live items for LiveActivity. Item 0 starts playing in the video view
 * and triggers the first comment-page request, whose reply goes to commentListHandler. Items 1 and
 * 2 fill the left and right tiles, each with a click listener that records a read and opens the
 * web page, plus a thumbnail loaded by URL tag. Tiles are hidden when the list is short, and the
 * loading dialog is dismissed on every path.
 */
package cn.zenlafen.qjapp;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.HttpRequestTask;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;
import cn.zenlafen.qjapp.utils.SignUtils;

/**
 * 功能：直播的视频列表控制类
 */
class LiveListHandler extends Handler {

	final LiveActivity activity;

	LiveListHandler(LiveActivity activity) {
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
				activity.liveListResult = (JSONObject) msg.obj;
				DebugLog.log(activity.liveListResult.toString());
				// 获取返回数据中的状态码res
				String res = activity.liveListResult.getString("res");
				// 根据不同的值显示不同的文字提示
				if (res.equals("0")) {
					activity.toast.show("接口失败");
				} else if (res.equals("1")) {
					activity.toast.show("参数错误");
				} else if (res.equals("2")) {
					// 获取返回信息中的list(JSONArray类型)
					JSONArray array = activity.liveListResult.getJSONArray("list");
					// One item removes the middle layout entirely, two hide only the right tile
					// while keeping its space, and three or more leave both shown; entries past
					// index 2 only affect the play count.
					if (array.length() == 1) {
						activity.middleLayout.setVisibility(View.GONE);
					} else if (array.length() == 2) {
						activity.rightLayout.setVisibility(View.INVISIBLE);
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject oneLive = array.getJSONObject(i);
						// get with a cast throws ClassCastException when a field has another JSON
						// type, for example a numeric live_id or a string read_num; the catch
						// below turns that into the data-error toast.
						String liveId = (String) oneLive.get("live_id");
						String name = (String) oneLive.get("name");
						String liveImage = (String) oneLive.get("pic");
						String videoUrl = (String) oneLive.get("url");
						Integer readNum = (Integer) oneLive.get("read_num");
						// Rewritten on every pass, so it ends showing the last entry's read_num,
						// for example the third item's count when three arrive.
						activity.countText.setText(readNum + "次播放");
						if (i == 0) {
							// 将视频ID保存下来方便后期使用
							activity.liveId = liveId;
							// 开始播放第一个视频
							activity.videoView.setVideoURI(Uri.parse(videoUrl));
							activity.videoView.start();
							// 准备直播评论列表的请求参数
							activity.commentListParams = new JSONObject();
							try {
								// 使用拼接字符的方法生成待签名的字符串
								String beforeSign = "idx=" + activity.page + "&live_id=" + activity.liveId;
								if (activity.sessionId != null) {
									// 添加一个sessionid的项
									activity.commentListParams.put("sessionid", activity.sessionId);
									beforeSign += "&sessionid=" + activity.sessionId;
								}
								// 将idx和live_id加入到请求参数列表中
								activity.commentListParams.put("idx", activity.page);
								activity.commentListParams.put("live_id", activity.liveId);
								// 将签名数据加入到请求参数列表中
								activity.commentListParams.put("sign", SignUtils.sign(beforeSign));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// 开启一个线程去网络获取评论列表的数据
							Thread thread = new Thread(new HttpRequestTask(activity.commentListParams, activity.commentListResult, activity.commentListHandler, activity.getResources().getString(R.string.livecommentlist)));
							thread.start();
						} else if (i == 1) {
							activity.liveName2.setText(name);
							// 第一个直播项的点击事件设置
							activity.leftLayout.setOnClickListener(new LiveFirstItemClickListener(this, liveId, videoUrl, name));
							if (liveImage != null && !liveImage.equals("")) {
								// The tag must be set before loading, because
								// LiveFirstItemImageCallback looks the view up by this URL.
								activity.livePic2.setTag(liveImage);
								ImageRequest request = new ImageRequest();
								request.url = liveImage;
								request.callback = new LiveFirstItemImageCallback(this);
								ImageLoader.getInstance().loadImage(request);
							}
						} else if (i == 2) {
							activity.liveName3.setText(name);
							// 第二个直播项的点击事件设置
							activity.rightLayout.setOnClickListener(new LiveSecondItemClickListener(this, liveId, videoUrl, name));
							if (liveImage != null && !liveImage.equals("")) {
								// The tag must be set before loading, because
								// LiveSecondItemImageCallback looks the view up by this URL.
								activity.livePic3.setTag(liveImage);
								ImageRequest request = new ImageRequest();
								request.url = liveImage;
								request.callback = new LiveSecondItemImageCallback(this);
								ImageLoader.getInstance().loadImage(request);
							}
						}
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
