/*
 * Receives the push SDK's callbacks for binding, unbinding, tag operations, pass-through messages
 * and notifications. Each callback logs a description of its arguments and hands it to
 * appendContent, which adds a time-stamped line to the static MetaDataUtil.defaultValue. Only a
 * notification click changes app state: its custom JSON carries src and id, and src picks the
 * screen to open. When MainActivity.appRunning is set it goes straight to the matching screen;
 * otherwise it starts MainActivity with the values as extras.
 */
package cn.zenlafen.qjapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.zenlafen.qjapp.utils.MetaDataUtil;

/**
 * Push消息处理receiver。
 * onBind用来处理startWork返回值；
 * onMessage用来接收透传消息； onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationArrived在通知到达时回调；
 * onNotificationClicked在通知被点击时回调；
 * onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /** TAG to Log */
    public static final String LOG_TAG = MyPushMessageReceiver.class.getSimpleName();

    /**
     * 绑定请求的结果通过onBind返回。
     * 
     * @param context    BroadcastReceiver的执行Context
     * @param errorCode  绑定接口返回值，0 - 成功
     * @param appid      应用id
     * @param userId     应用user id
     * @param channelId  应用channel id
     * @param requestId  向服务端发起的请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
            String userId, String channelId, String requestId) {
        // The same text goes to the log and, below, into the stored history, so both show every
        // argument exactly as received, including nulls.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(LOG_TAG, responseString);

        // A zero code only adds an extra log line; any other code is logged and recorded the same
        // way with no further handling.
        if (errorCode == 0) {
        	Log.d(LOG_TAG, "绑定成功");
            // 绑定成功
        }
        appendContent(context, responseString);
    }

	/**
     * 接收透传消息的函数。
     * 
     * @param context  上下文
     * @param message  推送的消息
     * @param customContentString  自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
            String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(LOG_TAG, messageString);

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            // Custom content that is not valid JSON only prints a stack trace; the message is
            // still appended below, as it is when the custom content is null or empty.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendContent(context, messageString);
    }

    /**
     * 接收通知到达的函数。
     * 
     * @param context 上下文
     * @param title 推送的通知的标题
     * @param description 推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
            String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(LOG_TAG, notifyString);

        // 自定义内容获取方式，mykey对应通知推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            // Same parsing as in onMessage: a malformed payload is caught here and does not stop
            // the arrival from being recorded.
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                String myvalue = null;
                if (!customJson.isNull("mykey")) {
                    myvalue = customJson.getString("mykey");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        appendContent(context, notifyString);
    }

      /**
       * 接收通知点击的函数。
       * 
       * @param context 上下文
       * @param title 推送的通知的标题
       * @param description 推送的通知的描述
       * @param customContentString 自定义内容，为空或者json字符串
       */
      @Override
      public void onNotificationClicked(Context context, String title,
              String description, String customContentString) {
    	  	// id and src stay null unless the custom JSON provides them; id is forwarded under a
    	  	// different extra name depending on src.
    	  	String id = null;
    	    String src = null;
      		String notifyString = "通知点击 onNotificationClicked title=\"" + title
      				+ "\" description=\"" + description + "\" customContent="
      				+ customContentString;
      		// Logged before any parsing, so every click appears in the log even when it later
      		// returns early.
      		Log.d(LOG_TAG, notifyString);
      
      		// 自定义内容中的id和src决定打开哪个页面
      		if (!TextUtils.isEmpty(customContentString)) {
      			JSONObject customJson = null;
      			try {
      				customJson = new JSONObject(customContentString);
      
      				if (!customJson.isNull("id")) {
      					id = customJson.getString("id");
      				}
      				if (!customJson.isNull("src")) {
      					src = customJson.getString("src");
      				}
      				// A click with no src returns here, before appendContent, so unlike every
      				// other path it leaves no entry in the stored history.
      				if(src==null){
      					return;
      				}
      				// Routing by src: 1 opens KjDetailActivity, 2 MsDetailActivity, 3
      				// WebViewActivity, 4 LiveActivity, 5 DoctorDetailActivity, 6 ItemActivity; any
      				// other value opens nothing. src.equals cannot throw here because a null src
      				// returned above.
      				if(src.equals("1")){
      					if(MainActivity.appRunning){
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), KjDetailActivity.class);	
      						intent.putExtra("id", id);
      						// FLAG_ACTIVITY_NEW_TASK is required because the activity is started
      						// from the application context rather than from an activity.
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}else{
      						// When the app is not running, MainActivity is started instead and
      						// receives both id and src, so the choice of target travels in the
      						// extras rather than being made here.
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MainActivity.class);
      						intent.putExtra("id", id);
      						intent.putExtra("src", src);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      						
      					}
      				}else if(src.equals("2")){
      					if(MainActivity.appRunning){
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MsDetailActivity.class);	
      						intent.putExtra("id", id);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}else{
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MainActivity.class);
      						intent.putExtra("id", id);
      						intent.putExtra("src", src);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}
      				}else if(src.equals("3")){
      					if(MainActivity.appRunning){
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), WebViewActivity.class);	
      						// WebViewActivity receives the pushed id under the url key, so for src
      						// 3 the id field is used as the page address.
      						intent.putExtra("url", id);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}else{
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MainActivity.class);
      						intent.putExtra("id", id);
      						intent.putExtra("src", src);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}
      				}else if(src.equals("4")){
      					if(MainActivity.appRunning){
      						Intent intent = new Intent();
      						// LiveActivity gets no extras; for src 4 the id is ignored when the
      						// app is running and is also left out of the MainActivity launch
      						// below.
      						intent.setClass(context.getApplicationContext(), LiveActivity.class);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}else{
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MainActivity.class);
      						intent.putExtra("src", src);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}
      				}else if(src.equals("5")){
      					if(MainActivity.appRunning){
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), DoctorDetailActivity.class);	
      						intent.putExtra("doctor_id", id);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}else{
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MainActivity.class);
      						intent.putExtra("id", id);
      						intent.putExtra("src", src);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}
      				}else if(src.equals("6")){
      					if(MainActivity.appRunning){
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), ItemActivity.class);	
      						intent.putExtra("columns_id", id);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}else{
      						Intent intent = new Intent();
      						intent.setClass(context.getApplicationContext(), MainActivity.class);
      						intent.putExtra("id", id);
      						intent.putExtra("src", src);
      						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      						context.getApplicationContext().startActivity(intent);
      					}
      				}
      			} catch (JSONException e) {
      				// A parse error in the click payload skips routing but still falls through to
      				// appendContent.
      				e.printStackTrace();
      			}
      		}
      		
      		appendContent(context, notifyString);
      }

      /**
      * setTags() 的回调函数。
      * 
      * @param context 上下文
      * @param errorCode 错误码
      * @param sucessTags 设置成功的tag
      * @param failTags 设置失败的tag
      * @param requestId 分配给对云推送的请求的id
      */
     @Override
     public void onSetTags(Context context, int errorCode,
             List<String> sucessTags, List<String> failTags, String requestId) {
         // The tag lists are printed through List.toString, e.g. [a, b], and a null list appears
         // as null.
         String responseString = "onSetTags errorCode=" + errorCode
                 + " sucessTags=" + sucessTags + " failTags=" + failTags 
                 + " requestId=" + requestId;
         Log.d(LOG_TAG, responseString);

         appendContent(context, responseString);
     }

     /**
     * delTags() 的回调函数。
     * 
     * @param context 上下文
     * @param errorCode 错误码
     * @param sucessTags 成功删除的tag
     * @param failTags 删除失败的tag
     * @param requestId 分配给对云推送的请求的id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
            List<String> sucessTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " sucessTags=" + sucessTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(LOG_TAG, responseString);

        appendContent(context, responseString);
        
    }   
    
      /**
      * listTags() 的回调函数。
      * 
      * @param context 上下文
      * @param errorCode 错误码
      * @param tags 当前应用设置的所有tag。
      * @param requestId 分配给对云推送的请求的id
      */
     @Override
     public void onListTags(Context context, int errorCode, List<String> tags,
             String requestId) {
         // Unlike the other tag callbacks, requestId is not included in this text.
         String responseString = "onListTags errorCode=" + errorCode + " tags="
                 + tags;
         Log.d(LOG_TAG, responseString);

         appendContent(context, responseString);
     }

     /**
     * PushManager.stopWork() 的回调函数。
     * 
     * @param context    上下文
     * @param errorCode  错误码。0表示从云推送解绑定成功
     * @param requestId  分配给对云推送的请求的id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(LOG_TAG, responseString);
        // As in onBind, zero only adds a log line; the result is recorded either way.
        if (errorCode == 0) {
        	Log.d(LOG_TAG, "解绑成功");
        }
        appendContent(context, responseString);
    }


	// 把带时间戳的消息追加到已保存的内容后面
	private void appendContent(Context context, String message) {
        Log.d(LOG_TAG, "updateContent");
        // Prefixing an empty string turns the stored value into text; if the field holds null the
        // result is the four letters null, which is not empty and so also gets a separating
        // newline.
        String text = "" + MetaDataUtil.defaultValue;
        // A newline is added only when something is already stored, so the first entry has no
        // leading blank line.
        if (!text.equals("")) {
            text += "\n";
        }

        // Only the time of day is kept, with dashes between fields, e.g. at 14:05:09 a stored A
        // becomes A, a newline, then 14-05-09: followed by the message.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH-mm-ss");
        Date curDate = new Date();
        String str = simpleDateFormat.format(curDate);
        text += str + ": ";

        // This write-back is the only place the history grows; nothing here trims it, so it
        // lengthens by one line per callback.
        MetaDataUtil.defaultValue = text + message;
    }
}
