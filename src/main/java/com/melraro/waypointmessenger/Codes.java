package com.melraro.waypointmessenger;

/**
 * The public result codes for the various operations performed by the application. 
 */
public class Codes {
	
	/**
	 * Private constructor; the class only holds constants.
	 */
	private Codes() {}
	
	/**
	 * Zero means the operation succeeded.
	 */
	public static final int RESULT_OK = 0;	
	
}
