// Stand-in for the push service SDK's image cache internals: the default eviction policy, by hit
// rate: the entry with the fewest hits goes, the least recently used of those on a tie.
package com.baidu.android.pushservice.imagecache;

import java.util.Iterator;
import java.util.Map;

class HitRatePolicy implements EvictionPolicy {

	@Override
	public void onHit(CacheEntry entry) {
		entry.hits++;
		entry.lastUsed = System.currentTimeMillis();
	}

	@Override
	public String pickVictim(Map entries) {
		String victim = null;
		CacheEntry worst = null;
		for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			CacheEntry entry = (CacheEntry) e.getValue();
			if (worst == null || entry.hits < worst.hits || (entry.hits == worst.hits && entry.lastUsed < worst.lastUsed)) {
				worst = entry;
				victim = (String) e.getKey();
			}
		}
		return victim;
	}
}
