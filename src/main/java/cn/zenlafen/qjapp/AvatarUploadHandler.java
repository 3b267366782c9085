/*
 * Main-thread handler for the avatar upload reply on MineActivity. A what of 0 means the request
 * failed; any other value carries the parsed reply, kept in resultJson, and its res code picks the
 * toast. On code 2 it stores the returned material_url as the avatar and redraws it.
 */
package cn.zenlafen.qjapp;

import android.os.Handler;
import android.os.Message;

import org.json.JSONObject;

class AvatarUploadHandler extends Handler {
    MineActivity activity;
    
    AvatarUploadHandler(MineActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 0) {
            activity.toastUtil.show("请检查网络连接..");
        } else {
            try {
                activity.resultJson = (JSONObject)msg.obj;
                String resultCode = activity.resultJson.getString("res");
                if(resultCode.equals("0")) {
                    activity.toastUtil.show("接口失败");
                } else if(resultCode.equals("1")) {
                    activity.toastUtil.show("参数错误");
                } else if(resultCode.equals("2")) {
                    activity.toastUtil.show("头像上传成功");
                    // After a successful upload the avatar view no longer takes clicks, so it
                    // cannot start another pick.
                    activity.avatarView.setClickable(false);
                    // The stored avatar becomes the uploaded picture, shown from the server's URL.
                    ((MyApplication)activity.getApplication()).setAvatarUrl(activity.resultJson.getString("material_url"));
                    activity.showAvatar();
                } else if(resultCode.equals("3")) {
                    activity.toastUtil.show("签名错误");
                } else if(resultCode.equals("4")) {
                    activity.toastUtil.show("登录过期");
                }
            } catch (Exception e) {
                e.printStackTrace();
                activity.toastUtil.show("返回数据错误");
            }
        }
        // This sits outside the try, so a reply without res or material_url still closes the
        // loading view.
        activity.loadingHelper.dismiss();
    }
}
