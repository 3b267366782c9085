// Stand-in for the push service SDK's image cache internals (a.a.k): the default eviction policy, by hit
// rate: the entry with the fewest hits goes, the least recently used of those on a tie.
package com.baidu.android.pushservice.imagecache;

import java.util.Iterator;
import java.util.Map;

class k implements j {

	@Override
	public void a(i entry) {
		entry.b++;
		entry.c = System.currentTimeMillis();
	}

	@Override
	public String a(Map entries) {
		String victim = null;
		i worst = null;
		for (Iterator it = entries.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			i entry = (i) e.getValue();
			if (worst == null || entry.b < worst.b || (entry.b == worst.b && entry.c < worst.c)) {
				worst = entry;
				victim = (String) e.getKey();
			}
		}
		return victim;
	}
}
