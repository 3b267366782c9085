package cn.zenlafen.qjapp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载功能
 */
class ImageDownloadTask implements Runnable {
    final KjDetailActivity activity;

    ImageDownloadTask(KjDetailActivity kjDetailActivity) {
        this.activity = kjDetailActivity;
    }

    @Override
    public void run() {
        try {
            //在应用私有目录中创建存放图片的目录imgs
            File imgFolder = new File("/data/data/cn.zenlafen.qjapp/imgs");
            if (!imgFolder.exists()) {
                imgFolder.mkdirs();
            }
            String mime = "";
            int index = activity.picUrl.lastIndexOf(".");
            if (index != -1) {
                //获取图片类型
                mime = activity.picUrl.substring(index);
            }
            if (mime.length() > 6) {
                mime = ".png";
            }
            //根据url生成文件名,创建文件
            File imgFile = new File(imgFolder, KjDetailActivity.digestHex(activity.picUrl.getBytes()) + mime);
            //如果不存在改图片就去下载
            if (!imgFile.exists()) {
                // The file name is the md5 of the URL, so the same URL always maps to the same
                // file and exists() acts as a cache check. Opening this stream creates the file,
                // which is why a download that does not complete deletes it.
                FileOutputStream fos = new FileOutputStream(imgFile);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(activity.picUrl).openConnection();//封装一个URL对象，里面填写的是要访问的路径
                    // This limits only connecting, to 3500 ms. No read limit is set here.
                    conn.setConnectTimeout(3500);
                    conn.setRequestMethod("GET");
                    //得到下载返回码
                    int code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        //获取服务器返回的流对象
                        InputStream is = conn.getInputStream();
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.close();
                        is.close();
                        // imagePath is set only after a successful download or on a cache hit.
                        // Otherwise it keeps its earlier value.
                        activity.imagePath = imgFile.getAbsolutePath();
                    } else {
                        //下载失败时删除空文件，以免下次被当作已下载的图片
                        fos.close();
                        imgFile.delete();
                    }
                } catch (Exception e) {
                    //连接或读取中途失败时同样删除不完整的文件
                    fos.close();
                    imgFile.delete();
                    throw e;
                }
            } else {
                //已下载过则直接使用本地路径
                activity.imagePath = imgFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
