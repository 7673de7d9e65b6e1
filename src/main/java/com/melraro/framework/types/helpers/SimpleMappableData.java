package com.melraro.framework.types.helpers;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A collection of key = value pairs held as text, with getters that convert the text. A missing
 * key never throws: each getter gives its default (null, 0, 0.0 or false) instead.
 * 
 * Booleans are read from 1/0 as the database stores them, or from "true"/"false". Dates are
 * read from the text form of DateHelper.getSQLDateStr.
 */
public class SimpleMappableData {
	
	private Hashtable<String, String> _values;
	
	public SimpleMappableData() {
		_values = new Hashtable<String, String>();
	}
	
	public void setValue(String key, String value) {
		_values.put(key, value);
	}
	
	/**
	 * Null when the key is missing.
	 */
	public String getValue(String key) {
		return _values.get(key);
	}
	
	/**
	 * 0 when the key is missing.
	 */
	public long getLongValue(String key) {
		String value = getValue(key);
		return (value == null) ? 0 : Long.parseLong(value);
	}
	
	public double getDoubleValue(String key) {
		return getDoubleValue(key, 0.0);
	}
	
	/**
	 * defaultValue when the key is missing or its text is not a number.
	 */
	public double getDoubleValue(String key, double defaultValue) {
		String value = getValue(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(value);
		}
		catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	
	/**
	 * True for "true" in any case and for any non-zero number, such as the stored 1. False for
	 * anything else, including a missing key.
	 */
	public boolean getBooleanValue(String key) {
		String value = getValue(key);
		if (value == null) {
			return false;
		}
		if (value.equalsIgnoreCase("true")) {
			return true;
		}
		try {
			return Double.parseDouble(value) != 0;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}
	
	public Date getDateValue(String key) {
		return getDateValue(key, null);
	}
	
	/**
	 * defaultValue when the key is missing or its text is not a stored date.
	 */
	public Date getDateValue(String key, Date defaultValue) {
		String value = getValue(key);
		if (value == null) {
			return defaultValue;
		}
		try {
			return DateHelper.getDateFromSQLDateStr(value);
		}
		catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}
	
	public Enumeration<String> keys() {
		return _values.keys();
	}
}
