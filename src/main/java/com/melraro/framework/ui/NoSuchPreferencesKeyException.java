/*
 * Checked throwable whose message quotes the missing preferences key.
 */
package com.melraro.framework.ui;

public class NoSuchPreferencesKeyException extends Throwable {
	
	public NoSuchPreferencesKeyException(String key){
		super("Key \"" + key + "\" not found.");
	}
}
