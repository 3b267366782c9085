/*
 * Runs one background thread that turns image URLs into local files and delivers them to callers.
 * loadImage sends a request to the cache queue when its URL already maps to a path, and otherwise
 * to the download queue. run serves cached requests before downloads and waits on the loader's
 * monitor when both queues are empty. Files are named from the MD5 of the URL, so a URL seen
 * before reuses its file without a network call. Two handlers decode each result and call the
 * request's callback.
 */
package cn.zenlafen.qjapp.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageLoader extends Thread {
    /**
     * Edge length in pixels that both handlers divide image sizes by to choose a sample size.
     */
    int targetSize=200;// 目标大小，太大的话压缩
    private static ImageLoader instance=null;
    /**
     * Built when the loader is constructed, so both handlers deliver to the looper of the thread
     * that first calls getInstance. Decoding happens on that thread, not on the worker.
     */
    private Handler downloadHandler=new DownloadedImageHandler(this);
    private Handler cacheHandler=new CachedImageHandler(this);
    /**
     * Maps each URL to an absolute file path and holds only successful downloads. It lives in
     * memory, while the files stay on disk.
     */
    private Map cache=Collections.synchronizedMap(new HashMap<String,String>());
    private List downloadQueue=Collections.synchronizedList(new ArrayList());
    private List cacheQueue=Collections.synchronizedList(new ArrayList());

    private ImageLoader() {

    }

    /**
     * The first call creates the loader and starts its thread; later calls return that same
     * loader.
     */
    public static ImageLoader getInstance(){
        if(instance==null){
            instance=new ImageLoader();
            instance.start();
        }
        return instance;
    }

    private String downloadImage(String url) {
        String path=null;
        try {
            String rootPath = "/data/data/cn.zenlafen.qjapp";
            String imgsfolder = "/imgs";
            File folder=new File(rootPath+imgsfolder);
            if(!folder.exists()){

                folder.mkdirs();

            }

            //取扩展名
            String suffix="";
            // The suffix is everything from the last dot. A URL ending in photo.jpeg keeps .jpeg,
            // and a URL with no dot gets no suffix.
            int index=url.lastIndexOf(".");
            if(index!=-1){
                suffix=url.substring(index);
            }
            //扩展名过长时使用.png
            if (suffix.length()>6){
                // For example, .jpg?w=100 has 10 characters and becomes .png.
                suffix=".png";
            }

            File imgFile=new File(folder,md5(url.getBytes())+suffix);
            if(!imgFile.exists()){
                URL u = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) u
                        .openConnection();
                conn.setConnectTimeout(3500);
                conn.setRequestMethod("GET");
                // Any status other than 200 throws, and the outer catch turns that into null.
                if (conn.getResponseCode() == 200) {
                    // Written to a side file first, so only a whole download ever takes the reused name.
                    File partFile=new File(folder,imgFile.getName()+".part");
                    FileOutputStream fos = new FileOutputStream(partFile);
                    try {
                        InputStream is = conn.getInputStream();
                        byte[] buf=new byte[1024];
                        int ch=-1;
                        while((ch=is.read(buf))!=-1){
                            fos.write(buf, 0, ch);
                        }
                        fos.close();
                        is.close();
                        partFile.renameTo(imgFile);
                    } catch (Exception e) {
                        fos.close();
                        partFile.delete();
                        throw e;
                    }
                }else{
                    throw new Exception("文件下载失败！");
                }
            }
            return imgFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Returns null on any failure. The null is not stored, so the URL is downloaded again next time.
            return path;//返回空
        }
    }

    /**
     * A missing MD5 algorithm becomes a RuntimeException; downloadImage catches it and returns
     * null.
     */
    private static String md5(byte[] source) {

        try {

            java.security.MessageDigest md = java.security.MessageDigest

                    .getInstance("MD5");

            md.reset();

            md.update(source);

            byte tmp[] = md.digest(); // MD5 的计算结果是一个 128 位的长整数，

            // 用字节表示就是 16 个字节

            return bytesToHex(tmp,"");


        } catch (NoSuchAlgorithmException ex) {

            throw new RuntimeException(ex);

        }

    }

    /**
     * &0xFF turns a byte such as -1 into 255, so it prints as ff rather than ffffffff. toHexString
     * does not pad, so 0x0A prints as a and names can be shorter than 32 characters. Changing this
     * would make every cached file name differ.
     */
    private static String bytesToHex( byte[ ] b,String d){
        StringBuilder output = new StringBuilder();
        for (byte p: b)
            output.append(Integer.toHexString(p&0xFF)).append(d);
        return output.toString();
    }

    /**
     * contains relies on ImageRequest's equals, which it does not override. Only the same object
     * is skipped, so two requests for one URL both queue. notify wakes the worker from its wait in
     * run.
     */
    private synchronized void addToDownloadQueue(ImageRequest request){
        if(!downloadQueue.contains(request)){
            downloadQueue.add(request);
            notify();
        }

    }
    private synchronized void addToCacheQueue(ImageRequest request){
        if(!cacheQueue.contains(request)){
            cacheQueue.add(request);
            notify();
        }
    }



    /**
     * Because failed downloads are never stored, a request for such a URL goes to the download
     * queue again.
     */
    public void loadImage(ImageRequest request){
        if(cache.containsKey(request.url)){
            try{
                addToCacheQueue(request);
            }catch(NullPointerException n){
                addToDownloadQueue(request);
            }catch(OutOfMemoryError o){
                o.printStackTrace();
            }
        }else{
            addToDownloadQueue(request);
        }
    }

    @Override
    public void run() {
        // The worker holds the monitor only to check the queues and to wait(), so callers adding
        // requests do not wait for a running download.
        String name = null;
        while(true){
            // 处理已缓存的请求
            try {
                while(cacheQueue.size()>0){
                    ImageRequest request=(ImageRequest) cacheQueue.remove(0);
                    if(request==null){
                        break;
                    }
                    // The path is placed on the request, which the handler reads on its own
                    // thread. A request without a callback is dropped without an answer.
                    name = (String) cache.get(request.url);
                    if (request.callback != null) {
                        request.path=name;
                        Message msg=cacheHandler.obtainMessage();
                        msg.obj=request;
                        cacheHandler.sendMessage(msg);
                    }

                }

                // 异步抓取
                while(downloadQueue.size()>0){
                    // Checked before each download, so cached requests that arrive meanwhile are
                    // answered between downloads. With three downloads queued and a cached request
                    // added during the first, the cached one is sent before the second download
                    // starts.
                    if(cacheQueue.size()>0){
                        break;
                    }
                    ImageRequest request=(ImageRequest) downloadQueue.remove(0);
                    if(request==null){
                        break;
                    }
                    // Blocks the worker for the whole download; null means it failed.
                    name = downloadImage(request.url);
                    // Only a path is stored. A failed URL stays out of the cache, so a later
                    // request downloads it again instead of waiting on the cache queue.
                    if (name != null) {
                        cache.put(request.url, name);
                    }

                    // 异步回调
                    if (request.callback != null) {
                        request.path=name;
                        Message msg=downloadHandler.obtainMessage();
                        msg.obj=request;
                        downloadHandler.sendMessage(msg);
                    }

                }


                // notify from the add methods wakes this wait. Both queues are checked under the
                // monitor, so a request added since the loops above is not missed.
                synchronized (this) {
                    if (cacheQueue.size() == 0 && downloadQueue.size() == 0) {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }

        }
    }
}
