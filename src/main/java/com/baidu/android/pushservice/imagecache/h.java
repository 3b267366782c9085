package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

class h implements d{

	private Map c = new HashMap();
    private int a;
    private j b;

    public h(int maxSize) {
        this(maxSize, null);
    }

    public h(int maxSize, j policy) {
        this.a = maxSize;
        this.b = policy;
        if (this.b == null) {
            this.b = new k();
        } 
    }

    public synchronized Bitmap a(String key) {
        i entry = (i) c.get(key);
        if (entry != null) {
            b.a(entry);
            return entry.a;
        }
        return null;
    }

    @Override
    public synchronized void a(String key, Bitmap bitmap) {
        if (!c(key)) {
            if (c.size() >= this.a) {
                b(b.a(c));
            }
            i entry = new i();
            entry.b = 1;
            entry.c = System.currentTimeMillis();
            entry.a = bitmap;
            c.put(key, entry);
        }
    }

    public synchronized void b(String key) {
        i entry = (i) c.remove(key);
        if (entry != null) {
            if (entry.a != null && !entry.a.isRecycled()) {
                entry.a.recycle();
            }
        }
    }

    public synchronized boolean c(String key) {
        return c.get(key) != null;
    }

}
