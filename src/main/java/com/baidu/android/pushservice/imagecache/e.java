package com.baidu.android.pushservice.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
* 单例
*/
public class e {

	 private static e e = null;

    private e() {
    }

    public static e a() {
        if (e == null) {
            e = new e();
        }
        return e;
    }
    public static final String a = Environment.getExternalStorageDirectory().getPath() + "/baidu/pushservice/imagecache/";
    private int d = 1920*1080;
    h b = new h(20);
    c c = new c(a, 1, d, b);
    
    Bitmap[] a(Uri... uris){
    	Bitmap[] bitmaps = new Bitmap[uris.length];
    	for(int i = 0;i<bitmaps.length;i++){
    		if(!g.a(uris[i])){
    			bitmaps[i]=null;
    		}else{	
    			String key = com.baidu.android.pushservice.util.h.a(uris[i].toString().getBytes(),false);
    			if(!TextUtils.isEmpty(key)){
    				bitmaps[i] = b.a(key);
    				/*
    				 * 内存缓存是按照命中率缓存的，如果未获取到，应该在依然尝试从磁盘缓存读取
    				 */
    				if(bitmaps[i] ==null){
    					bitmaps[i] = c.a(key);
    				}
    			}
    		}
    	}
    	return bitmaps;
    }
    public void a(Context context,b listener,Uri... uris){
    	if(uris == null || uris.length<1){
    		listener.a();
    	}else{
    		List pending  = new ArrayList<Uri>();
    		for(int i = 0;i<uris.length;i++){
    			if(!g.a(uris[i])){
    				continue;
    			}else {
    				String key = com.baidu.android.pushservice.util.h.a(uris[i].toString().getBytes(),false);
        			if(!TextUtils.isEmpty(key)){
        				if(b.a(key)!=null){
        					continue;
        				}else{
        					if(c.a(key)!=null) continue;
        					else pending.add(uris[i]);
        				}
        			}
    			}
    		}
    		/*
    		 * 有必要加载的图片，需要建立异步线程。否则直接从缓存读取
    		 */
    		if(!pending.isEmpty()){
    			a_2 thread=new a_2(d, new f(this, pending, listener, uris), (Uri[])pending.toArray(new Uri[pending.size()]));
        		thread.start();
    		}else{
    			listener.a(a(uris));
    		}
    	}
    }
}
