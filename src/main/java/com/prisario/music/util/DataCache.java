package com.prisario.music.util;

import java.util.HashMap;

/** Objects kept in memory across a fragment's re-creation. */
public class DataCache {
	private static final HashMap<String, Object> cache = new HashMap<String, Object>();

	public static synchronized Object get(String key) {
		return cache.get(key);
	}

	public static synchronized void put(String key, Object value) {
		cache.put(key, value);
	}
}
