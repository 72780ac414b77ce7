package com.jx.service.preferential.service;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the cache server: a map in memory, kept until a key is replaced or deleted. */
public class PreferentialCacheService {
	private final Map<String, Object> cache = new ConcurrentHashMap<String, Object>();

	public Object get(String key) {
		return cache.get(key);
	}

	public void set(String key, Object value) {
		cache.put(key, value);
	}

	public void delete(String key) {
		cache.remove(key);
	}
}
