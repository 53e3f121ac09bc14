/*
 * Thin static wrappers over JFinal's Redis.use. Each call picks the cache that MarioConfig started
 * under that name, then reads, writes, expires or bulk-deletes keys.
 */
package com.ixtevik.api.utils;

import com.jfinal.plugin.redis.Cache;
import com.jfinal.plugin.redis.Redis;

import java.util.Set;

/**
 * Redis缓存工具,每个缓存名对应一个RedisPlugin
 */
public class CacheUtil {

	public static Object get(String cacheName, Object key) {
		return Redis.use(cacheName).get(key);
	}

	public static void put(String cacheName, Object key, Object value) {
		Redis.use(cacheName).set(key, value);
	}

	/**
	 * Unlike the underlying setex, this method takes the seconds last.
	 */
	public static void setRedisSetex(String cacheName, Object key, Object value, int seconds) {
		Redis.use(cacheName).setex(key, seconds, value);
	}

	/**
	 * 删除匹配keyPattern的所有key
	 */
	public static void removeAll(String cacheName, String keyPattern) {
		Cache cache = Redis.use(cacheName);
		// keyPattern is a Redis glob pattern.
		Set<String> keys = cache.keys(keyPattern);
		if (!keys.isEmpty()) {
			cache.del(keys.toArray());
		}
	}
}
