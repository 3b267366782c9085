/*
 * Keeps up to maxSize bitmaps in a HashMap of CacheEntry records, and every method locks on the
 * instance. When the map is full, put asks the EvictionPolicy (HitRatePolicy unless another is
 * given) for one key to drop first.
 */
package com.baidu.android.pushservice.imagecache;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

class MemoryCache implements BitmapCache{

	private Map entries = new HashMap();
    private int maxSize;
    private EvictionPolicy policy;

    public MemoryCache(int maxSize) {
        this(maxSize, null);
    }

    public MemoryCache(int maxSize, EvictionPolicy policy) {
        this.maxSize = maxSize;
        this.policy = policy;
        if (this.policy == null) {
            this.policy = new HitRatePolicy();
        } 
    }

    public synchronized Bitmap get(String key) {
        CacheEntry entry = (CacheEntry) entries.get(key);
        if (entry != null) {
            // Each hit is reported to the policy, so its choice of victim can reflect use.
            policy.onHit(entry);
            return entry.bitmap;
        }
        return null;
    }

    @Override
    public synchronized void put(String key, Bitmap bitmap) {
        // An existing key is left as it is: a second put does not replace its bitmap.
        if (!contains(key)) {
            if (entries.size() >= this.maxSize) {
                // With maxSize 20 and 20 entries, one entry is removed before the 21st goes in, so
                // the size stays 20.
                remove(policy.pickVictim(entries));
            }
            CacheEntry entry = new CacheEntry();
            entry.hits = 1;
            entry.lastUsed = System.currentTimeMillis();
            entry.bitmap = bitmap;
            entries.put(key, entry);
        }
    }

    public synchronized void remove(String key) {
        CacheEntry entry = (CacheEntry) entries.remove(key);
        if (entry != null) {
            if (entry.bitmap != null && !entry.bitmap.isRecycled()) {
                // The evicted or removed bitmap is recycled, so a caller still holding it from an
                // earlier get must not draw it.
                entry.bitmap.recycle();
            }
        }
    }

    public synchronized boolean contains(String key) {
        return entries.get(key) != null;
    }

}
