package com.melraro.framework.cache;

import java.util.Date;
import java.util.Hashtable;

/**
 * Simple cache store for improving performance by caching specific values
 * to a Hashtable in-memory cache.  This must be the simplest of caches
 * with very few helpful features.  Be careful when using this as a cache
 * in that memory consumption could quickly be a problem given that no
 * expiration or lower memory features have been added.  It should be 
 * sufficient for very small needs.
 *
 */
public class SimpleCache implements ICache {
	
	private Hashtable<String, CacheItem> _store;
	
	public SimpleCache() {
		_store = new Hashtable<String, CacheItem>();
	}

	@Override
	public void put(String key, Object value) {
		// Null or empty keys are ignored without error.
		if (key != null && key.length() > 0) {
			// One timestamp is used for both stamps, so a new item reads as accessed at the moment
			// it was added.
			Date dtStamp = new Date();
			CacheItem item = new CacheItem();
			item.setKey(key);
			item.setValue(value);
			item.setAddedDateTime(dtStamp);
			item.setLastAccessedDateTime(dtStamp);
			
			// Replaces any existing item, which resets its added timestamp.
			_store.put(key, item);
		}
	}

	@Override
	public Object get(String key) {
		Object obj = null;
		
		// Null is returned both for a missing key and for a stored null value.
		if (key != null && key.length() > 0 && _store.containsKey(key)) {
			CacheItem item = _store.get(key);
			// Only get updates the access stamp; the timestamp getters do not.
			item.setLastAccessedDateTime(new Date());
			obj = item.getValue();
		}
		
		return obj;
	}

	@Override
	public Date getAddDateTimeStamp(String key) {
		Date d = null;
		
		if (key != null && key.length() > 0 && _store.containsKey(key)) {
			CacheItem item = _store.get(key);
			d = item.getAddedDateTime();
		}
		
		return d;
	}

	@Override
	public Date getLastAccessDateTimeStamp(String key) {
		Date d = null;
		
		if (key != null && key.length() > 0 && _store.containsKey(key)) {
			CacheItem item = _store.get(key);
			d = item.getLastAccessedDateTime();
		}
		
		return d;
	}
	
}
