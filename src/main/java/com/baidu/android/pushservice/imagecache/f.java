package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

class f implements b{

	final e d;
	final List a;
	final b b;
	final Uri[] c;
	
	f(e cache,List pending,
			b listener,Uri[] allUris){
		this.d = cache;
		this.a = pending;
		this.b = listener;
		this.c = allUris;
	}
	
	@Override
	public void a(Bitmap... bitmaps) {
		for(int i =0;bitmaps!=null &&i<bitmaps.length;i++){
			if(bitmaps[i]!=null){
				String key = com.baidu.android.pushservice.util.h.a(((Uri)this.a.get(i)).toString().getBytes(),false);
				this.d.c.a(key, bitmaps[i]);
				this.d.b.a(key, bitmaps[i]);
			}
		}
		this.b.a(d.a(c));
	}

}
