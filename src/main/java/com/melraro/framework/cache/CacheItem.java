package com.melraro.framework.cache;

import java.util.Date;

/**
 * One entry of SimpleCache: its key, its value and when it was added and last accessed.
 */
public class CacheItem {
	
	private String _key;
	private Object _value;
	private Date _addedDateTime;
	private Date _lastAccessedDateTime;
	
	public CacheItem() {
	}
	
	public void setKey(String key) {
		_key = key;
	}
	
	public Object getValue() {
		return _value;
	}
	
	public void setValue(Object value) {
		_value = value;
	}
	
	public Date getAddedDateTime() {
		return _addedDateTime;
	}
	
	public void setAddedDateTime(Date addedDateTime) {
		_addedDateTime = addedDateTime;
	}
	
	public Date getLastAccessedDateTime() {
		return _lastAccessedDateTime;
	}
	
	public void setLastAccessedDateTime(Date lastAccessedDateTime) {
		_lastAccessedDateTime = lastAccessedDateTime;
	}
}
