package com.melraro.framework.cache;

import java.util.Date;

/**
 * Defines an interface for a simplified cache.
 *
 */
public interface ICache
{ 
	/**
	 * Add or update a cache item.
	 * @param key Cache item key
	 * @param object The cache item object
	 */
	void put(String key, Object object);
	
	/**
	 * Retrieve a cache item from the cache by key.
	 * @param key The key of the cache item to retrieve
	 * @return The cache item value
	 */
	Object get(String key);
	
	/**
	 * Retrieve a Date for when the item was first added (timestamp).
	 * @param key The key of the cache item to retrieve a timestamp for
	 * @return Date timestamp or NULL if item not found
	 */
	Date getAddDateTimeStamp(String key);
	
	/**
	 * Retrieve a Date of when the item was last accessed (timestamp).
	 * @param key The key of the cache item to retrieve a timestamp for
	 * @return Date timestamp or NULL of item not found
	 */
	Date getLastAccessDateTimeStamp(String key);
}
