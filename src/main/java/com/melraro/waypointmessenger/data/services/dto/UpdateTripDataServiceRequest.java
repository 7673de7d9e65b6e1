package com.melraro.waypointmessenger.data.services.dto;

/**
 * Names the trip to update and carries its new name, initial message and initial-message flag.
 */
public class UpdateTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
	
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
