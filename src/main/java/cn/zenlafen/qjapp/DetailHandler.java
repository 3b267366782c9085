/*
 * Renders a complaint-detail response on the UI thread. A message whose what is 0 means the
 * request failed; any other message carries a JSONObject in obj, which is stored on the activity.
 * Its "res" code picks an error toast or, for "2", fills the vote state, counts, text,
 * proportional vote bars, avatar and up to three thumbnails. Each image is queued with ImageLoader
 * and drawn later by a callback that finds its view by tag. The loading dialog is dismissed after
 * every message, including ones that failed or threw.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.DensityUtils;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

class DetailHandler extends Handler {
	final ComplaintDetailActivity activity;

	DetailHandler(ComplaintDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			this.activity.toastHelper.show("请检查网络连接..");
		} else {
			try {
				// The cast throws ClassCastException when obj is not a JSONObject; the catch below
				// turns that into the data-error toast.
				this.activity.detailResult = (JSONObject) msg.obj;
				DebugLog.log(this.activity.detailResult.toString());
				String res = this.activity.detailResult.getString("res");
				if (res.equals("0")) {
					this.activity.toastHelper.show("接口失败");
				} else if (res.equals("1")) {
					this.activity.toastHelper.show("参数错误");
				} else if (res.equals("2")) {
					String userHead = this.activity.detailResult
							.getString("user_head");
					String userNick = this.activity.detailResult
							.getString("user_nick");
					String content = this.activity.detailResult
							.getString("content");
					this.activity.detailResult
							.getString("create_time");
					Integer approveNum = this.activity.detailResult
							.getInt("approve_num");
					Integer appositionNum = this.activity.detailResult
							.getInt("apposition_num");
					Integer commentNum = this.activity.detailResult
							.getInt("comment_num");
					String isJoin = this.activity.detailResult
							.getString("isjoin");
					// The isjoin field picks which side shows as voted: empty means neither, "0"
					// means the approve side, and any other value means the apposition side.
					if (isJoin == null || isJoin.equals("")) {
						this.activity.approveIcon
								.setImageResource(R.drawable.icon_wrong);
						this.activity.appositionIcon
								.setImageResource(R.drawable.icon_wrong);
						this.activity.approveClick
								.setBackgroundResource(R.drawable.button_apposition);
						this.activity.approveClick.setText("未投票");
						this.activity.appositionClick
								.setBackgroundResource(R.drawable.button_apposition);
						this.activity.appositionClick.setText("未投票");
					} else if (isJoin.equals("0")) {
						this.activity.approveIcon
								.setImageResource(R.drawable.icon_right);
						this.activity.appositionIcon
								.setImageResource(R.drawable.icon_wrong);
						this.activity.approveClick
								.setBackgroundResource(R.drawable.button_approve);
						this.activity.approveClick.setText("已投票");
						this.activity.appositionClick
								.setBackgroundResource(R.drawable.button_apposition);
						this.activity.appositionClick.setText("未投票");
					} else {
						this.activity.approveIcon
								.setImageResource(R.drawable.icon_wrong);
						this.activity.appositionIcon
								.setImageResource(R.drawable.icon_right);
						this.activity.approveClick
								.setBackgroundResource(R.drawable.button_apposition);
						this.activity.approveClick.setText("未投票");
						this.activity.appositionClick
								.setBackgroundResource(R.drawable.button_approve);
						this.activity.appositionClick.setText("已投票");
					}
					this.activity.nameText.setText(userNick);
					this.activity.praiseText.setText(commentNum + "");
					this.activity.contentText.setText(content);

					this.activity.approveNum.setText(approveNum + "");
					this.activity.appositionNum.setText(appositionNum + "");

					WindowManager windowManager = this.activity
							.getWindowManager();
					DisplayMetrics metrics = new DisplayMetrics();
					windowManager.getDefaultDisplay().getMetrics(metrics);
					// The division is done on ints before widening, so an odd width loses its half
					// pixel, e.g. 1081 gives 540.0.
					float halfWidth = metrics.widthPixels / 2;

					// Every bar is 20dp high, centred vertically and indented 60dp. A zero count
					// gets this 3dp stub, and the larger count gets half the screen width.
					LayoutParams stubLayout = new LayoutParams(
							DensityUtils.dpToPx(this.activity, 3.0F),
							DensityUtils.dpToPx(this.activity, 20.0F));
					stubLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					stubLayout.setMargins(
							DensityUtils.dpToPx(this.activity, 60.0F), 0, 0, 0);
					LayoutParams fullLayout = new LayoutParams(
							(int) halfWidth,
							DensityUtils.dpToPx(this.activity, 20.0F));
					fullLayout.addRule(RelativeLayout.CENTER_VERTICAL);
					fullLayout.setMargins(
							DensityUtils.dpToPx(this.activity, 60.0F), 0, 0, 0);
					// The four branches cover every sign combination of the two counts, so each
					// bar always gets a layout.
					if (appositionNum == 0 && approveNum == 0) {
						this.activity.appositionText.setLayoutParams(stubLayout);
						this.activity.approveText.setLayoutParams(stubLayout);
					} else if (appositionNum == 0 && approveNum != 0) {
						this.activity.appositionText.setLayoutParams(stubLayout);
						this.activity.approveText.setLayoutParams(fullLayout);
					} else if (appositionNum != 0 && approveNum == 0) {
						this.activity.appositionText.setLayoutParams(fullLayout);
						this.activity.approveText.setLayoutParams(stubLayout);
					} else if (appositionNum != 0 && approveNum != 0) {
						// The smaller count is scaled against the larger one. For example, with
						// halfWidth 540, approve 3 and apposition 4, the approve bar is 540*3/4 =
						// 405 px wide.
						if (appositionNum > approveNum) {
							this.activity.appositionText.setLayoutParams(fullLayout);
							LayoutParams newLayout2 = new LayoutParams(
									(int) (halfWidth * approveNum / appositionNum),
									DensityUtils.dpToPx(this.activity, 20.0F));
							newLayout2
									.addRule(RelativeLayout.CENTER_VERTICAL);
							newLayout2.setMargins(
									DensityUtils.dpToPx(this.activity, 60.0F),
									0, 0, 0);
							this.activity.approveText.setLayoutParams(newLayout2);
						} else {
							this.activity.approveText.setLayoutParams(fullLayout);
							LayoutParams newLayout2 = new LayoutParams(
									(int) (halfWidth * appositionNum / approveNum),
									DensityUtils.dpToPx(this.activity, 20.0F));
							newLayout2
									.addRule(RelativeLayout.CENTER_VERTICAL);
							newLayout2.setMargins(
									DensityUtils.dpToPx(this.activity, 60.0F),
									0, 0, 0);
							this.activity.appositionText.setLayoutParams(newLayout2);
						}
					}
					if (userHead != null && !userHead.equals("")) {
						// The tag is set before the request is queued, because AvatarCallback
						// finds the view by the tag it is handed.
						this.activity.headView.setTag(userHead);
						ImageRequest requst = new ImageRequest();
						requst.url = userHead;
						requst.callback = new AvatarCallback(this);
						ImageLoader.getInstance().loadImage(requst);
					}
					if (this.activity.detailResult.has("pics")) {
						JSONArray pics = this.activity.detailResult
								.getJSONArray("pics");
						// The click listener gets every URL, while only the first three are shown
						// as thumbnails below.
						final List<String> picsList = new ArrayList<String>();
						for (int index = 0; index < pics.length(); index++) {
							picsList.add(pics.getString(index));
						}
						// The listener casts this list to ArrayList, so it must stay an ArrayList.
						this.activity.picLayout.setOnClickListener(new PicsClickListener(this, picsList));
						String pic1 = null;
						String pic2 = null;
						String pic3 = null;
						if (pics.length() > 0) {
							pic1 = pics.getString(0);
						}
						if (pics.length() > 1) {
							pic2 = pics.getString(1);
						}
						if (pics.length() > 2) {
							pic3 = pics.getString(2);
						}
						// An empty first URL leaves picView1 visible but blank, whereas picView2
						// and picView3 are hidden when their URL is missing.
						if (pic1 != null && !pic1.equals("")) {
							this.activity.picView1.setTag(pic1);
							ImageRequest requst = new ImageRequest();
							requst.url = pic1;
							requst.callback = new Pic1Callback(this);
							ImageLoader.getInstance().loadImage(requst);
						}
						if (pic2 != null && !pic2.equals("")) {
							this.activity.picView2.setTag(pic2);
							ImageRequest requst = new ImageRequest();
							requst.url = pic2;
							requst.callback = new Pic2Callback(this);
							ImageLoader.getInstance().loadImage(requst);
						} else {
							this.activity.picView2.setVisibility(View.INVISIBLE);
						}
						if (pic3 != null && !pic3.equals("")) {
							this.activity.picView3.setTag(pic3);
							ImageRequest requst = new ImageRequest();
							requst.url = pic3;
							requst.callback = new Pic3Callback(this);
							ImageLoader.getInstance().loadImage(requst);
						} else {
							this.activity.picView3.setVisibility(View.INVISIBLE);
						}
					} else {
						// With no "pics" key the whole picture row is removed from the layout
						// rather than just hidden.
						this.activity.picLayout.setVisibility(View.GONE);
					}
				} else if (res.equals("3")) {
					this.activity.toastHelper.show("签名错误");
				} else if (res.equals("4")) {
					this.activity.toastHelper.show("登录过期");
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.activity.toastHelper.show("返回数据错误");
			}

		}
		// This runs for every message, whatever branch or exception occurred above.
		this.activity.loadingHelper.dismiss();
	}
}
