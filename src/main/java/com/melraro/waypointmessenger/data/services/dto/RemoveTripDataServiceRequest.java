package com.melraro.waypointmessenger.data.services.dto;

/**
 * Names the trip row to delete.
 */
public class RemoveTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
}
