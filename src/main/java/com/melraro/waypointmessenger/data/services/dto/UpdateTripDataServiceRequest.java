package com.melraro.waypointmessenger.data.services.dto;

/**
 * Adds the id of the trip to update to the name, initial message and flag of the add request.
 */
public class UpdateTripDataServiceRequest extends AddNewTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
}
