package com.melraro.waypointmessenger;

/**
 * The error codes for the various operations performed by the application
 */
public final class Errors {
	/**
	 * Private constructor; the class only holds constants.
	 */
	private Errors() {}

	/**
	 * The error codes defined for the UI layer
	 */
	public final class UI { }
	
	/**
	 * The error codes defined for the Domain layer
	 */
	public final class Domain {}
	
	
	/**
	 * The error codes defined for the Application layer
	 */
	public final class Application {
		/**
		 * The error code for saving the trip contacts
		 */
		public static final int SaveTripContactsFailed = 20001;
		
		/**
		 * The error code for pulling all the contacts relevant for a particular trip
		 */
		public static final int GetAllContactsForTripFailed = 20001;
		
	}
	
	/**
	 * The error codes defined for the Data layer
	 */
	public final class Data {}
	

}
