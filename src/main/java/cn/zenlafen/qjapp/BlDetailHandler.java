/*
 * Receives the detail request result and binds it into the activity's views. A message with what 0
 * shows a network toast. Any other what is taken to carry a JSONObject whose "res" string either
 * picks an error toast or, for "2", takes the success path. On success it fills the name and
 * content views, wires a click listener over every picture, and starts async loads for up to three
 * cover images.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.DebugLog;
import cn.zenlafen.qjapp.utils.ImageLoader;
import cn.zenlafen.qjapp.utils.ImageRequest;

class BlDetailHandler extends Handler {
	final BlDetailActivity activity;
	
	BlDetailHandler(BlDetailActivity activityIn) {
		super();
		this.activity = activityIn;
	}
	@Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 异常情况处理
        if (msg.what == 0) {
        	this.activity.toastHelper.show("请检查网络连接..");
        } else {
        	// 正常情况
        	try {
        		// The result is stored on the activity before parsing. A non-JSONObject obj throws
        		// ClassCastException and a null obj throws on toString, and the catch below
        		// handles both.
        		this.activity.detailResult = (JSONObject) msg.obj;
        		DebugLog.log(this.activity.detailResult.toString());
        		String result = this.activity.detailResult.getString("res");
        		// 返回提示
        		if (result.equals("0")) {
                	this.activity.toastHelper.show("接口失败");
                } else if (result.equals("1")) {
                	this.activity.toastHelper.show("参数错误");
                } else if (result.equals("2")) {
                	// !!! 成功返回值
                	String name = this.activity.detailResult.getString("name");
                	// Every field, name included, is read before any view is set. So one missing
                	// key throws JSONException, shows the data-error toast and leaves the views as
                	// they were.
                	String tel = this.activity.detailResult.getString("tel");
                	String content = this.activity.detailResult.getString("content");
                	String date = this.activity.detailResult.getString("create_time");
                	Integer status = this.activity.detailResult.getInt("status");
                    
                	// 绑定数据
                    this.activity.nameText.setText(name);
                    this.activity.contentText.setText(content);
                    
                    // Without a "pics" key the whole root layout is hidden. With an empty array
                    // the click listener is still set and covers 2 and 3 are hidden.
                    if (this.activity.detailResult.has("pics")) {
                    	
                    	JSONArray picsArray = this.activity.detailResult.getJSONArray("pics");
                    	List<String> picsList = new ArrayList<String>();
                    	for (int i = 0; i < picsArray.length(); i++) {
                    		picsList.add(picsArray.getString(i));
                    	}
                    	// The listener receives every URL in the array, not only the first three
                    	// shown as covers.
                    	activity.rootLayout.setOnClickListener(new PicturesOpenListener(this, picsList));
                    	String firstPic = null;
                    	String secondPic = null;
                    	String thirdPic = null;
                    	// Length checks keep each getString in range. For example, pics ["a","b"]
                    	// sets first and second and leaves third null, so cover 3 is made
                    	// invisible below.
                    	if (picsArray.length() > 0) {
                        	firstPic = picsArray.getString(0);
                    	}
                    	if (picsArray.length() > 1) {
                        	secondPic = picsArray.getString(1);
                    	}
                    	if (picsArray.length() > 2) {
                        	thirdPic = picsArray.getString(2);
                    	}
                    	// A null or empty first URL skips the load and leaves cover 1's visibility
                    	// as it was.
                    	if (firstPic != null && !firstPic.equals("")) {
                    		// 图片
                    		this.activity.coverImage1.setTag(firstPic);
                    		// The URL was set as the view's tag just before this request is built.
                    		// Each setter callback receives this handler rather than the activity.
                    		ImageRequest request = new ImageRequest();
                    		request.url = firstPic;
                    		request.callback = new ImageSetterFirst(this);
                    		ImageLoader.getInstance().loadImage(request);
                    	}
                    	
                    	if (secondPic != null && !secondPic.equals("")) {
                    		// 图片
                    		this.activity.coverImage2.setTag(secondPic);
                    		ImageRequest request = new ImageRequest();
                    		request.url = secondPic;
                    		request.callback = new ImageSetterSecond(this);
                    		ImageLoader.getInstance().loadImage(request);
                    	} else {
                    		this.activity.coverImage2.setVisibility(View.INVISIBLE);
                    	}
                    	
                    	if (thirdPic != null && !thirdPic.equals("")) {
                    		// 图片
                    		this.activity.coverImage3.setTag(thirdPic);
                    		ImageRequest request = new ImageRequest();
                    		request.url = thirdPic;
                    		request.callback = new ImageSetterThird(this);
                    		ImageLoader.getInstance().loadImage(request);
                    	} else {
                    		this.activity.coverImage3.setVisibility(View.INVISIBLE);
                    	}
            		} else {
            			this.activity.rootLayout.setVisibility(View.GONE);
            		}
    			} else if (result.equals("3")) {
    				this.activity.toastHelper.show("签名错误");
    			} else if (result.equals("4")) {
    				this.activity.toastHelper.show("登录过期");
    			}
        	} catch (Exception e) {
        		e.printStackTrace();
        		this.activity.toastHelper.show("返回数据错误");
        	}
        }
        // This runs after both branches and after the catch, so the loading indicator is hidden on
        // every outcome, failed parses included.
        activity.loadingHelper.hide();
	}
}
