// Stand-in for the push service SDK's image cache internals (a.a.j): the memory cache's eviction policy.
package com.baidu.android.pushservice.imagecache;

import java.util.Map;

interface j {
	// records a hit on the entry
	void a(i entry);

	// the key to evict from the key -> i entries
	String a(Map entries);
}
