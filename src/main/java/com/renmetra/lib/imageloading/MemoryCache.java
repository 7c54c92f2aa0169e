package com.renmetra.lib.imageloading;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class MemoryCache {
	private static MemoryCache memoryCache;
	// Last argument true for LRU ordering
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	/**
	 * Running byte total of cached bitmaps; starts at zero.
	 */
	private long size = 0;// current allocated size
	private long limit = 10485760;// max memory in bytes

	private MemoryCache() {
		// use 12.5% of available heap size
		setLimit(Runtime.getRuntime().maxMemory() / 8);
	}
	/**
	 * Lazy singleton with no locking, so two threads calling this at once may each build an
	 * instance.
	 */
	public static MemoryCache getInstance() {
		if (memoryCache == null) {
			memoryCache = new MemoryCache();
		}
		return memoryCache;
	}

	public void setLimit(long new_limit) {
		limit = new_limit;
	}
}
