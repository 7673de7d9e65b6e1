package com.melraro.framework.types.helpers;

/**
 * String helpers.
 */
public class StringHelper {
	
	/**
	 * Upper-cases the first letter of each space-separated word and keeps the rest, so "tripId"
	 * gives "TripId" and "the office" gives "The Office". Null gives null.
	 */
	public static String toTitleCase(String value) {
		if (value == null) {
			return null;
		}
		
		StringBuilder result = new StringBuilder(value.length());
		boolean startOfWord = true;
		for (char c : value.toCharArray()) {
			result.append(startOfWord ? Character.toUpperCase(c) : c);
			startOfWord = (c == ' ');
		}
		
		return result.toString();
	}
}
