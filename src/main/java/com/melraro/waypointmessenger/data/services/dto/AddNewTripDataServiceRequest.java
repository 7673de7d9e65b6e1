package com.melraro.waypointmessenger.data.services.dto;

/**
 * Carries a new trip's name, initial message and flag; its row id comes from the insert.
 */
public class AddNewTripDataServiceRequest
{
	private String _name;
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	
	private String _message;
	public String getMessage() { return _message; }
	public void setMessage(String message) { _message = message; }
	
	private boolean _hasInitialMessage;
	public boolean hasInitialMessage() { return _hasInitialMessage; }
	public void setHasInitialMessage(boolean hasInitialMessage) { _hasInitialMessage = hasInitialMessage; }
}
