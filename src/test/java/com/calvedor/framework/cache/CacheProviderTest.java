/*
 * Exercises caches made by CacheProvider.buildCache for a group name. It covers put, get, update,
 * remove and clear, keeps groups apart, and checks a refresh period read per group from
 * configuration.
 */
package com.calvedor.framework.cache;

import junit.framework.TestCase;

public class CacheProviderTest extends TestCase {

	public void testPutGetUpdateRemoveClear() {
		IBaseCache cache = CacheProvider.buildCache("cities");
		cache.put("BJ", "北京");
		cache.put("SH", "上海");
		assertEquals("北京", cache.get("BJ"));
		cache.update("BJ", "北京市");
		assertEquals("北京市", cache.get("BJ"));
		cache.remove("BJ");
		assertNull(cache.get("BJ"));
		// remove affects only its own key, so SH keeps its value until clear.
		assertEquals("上海", cache.get("SH"));
		cache.clear();
		assertNull(cache.get("SH"));
	}

	public void testGroupsAreSeparateAndRefreshPeriodIsRead() {
		IBaseCache a = CacheProvider.buildCache("groupA");
		IBaseCache b = CacheProvider.buildCache("groupB");
		a.put("k", "a");
		b.put("k", "b");
		// Clearing groupA must leave the same key in groupB untouched.
		a.clear();
		assertNull(a.get("k"));
		assertEquals("b", b.get("k"));

		// oscache.properties: expiring.refresh.period=0, 缓存项立即过期
		IBaseCache expiring = CacheProvider.buildCache("expiring");
		expiring.put("k", "v");
		assertNull(expiring.get("k"));
		// A blank group name falls back to the group called default.
		assertEquals("default", CacheProvider.buildCache(" ").getGroupID());
	}
}
