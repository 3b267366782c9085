// Stand-in for the push service SDK's image cache internals: the memory cache's eviction policy.
package com.baidu.android.pushservice.imagecache;

import java.util.Map;

interface EvictionPolicy {
	// records a hit on the entry
	void onHit(CacheEntry entry);

	// the key to evict from the key -> CacheEntry entries
	String pickVictim(Map entries);
}
