package com.melraro.waypointmessenger.data.services.dto;

/**
 * Names the trip whose waypoints are all to be deleted.
 */
public class RemoveAllWaypointsForTripDataServiceRequest
{
	private long _tripId;
	public long getTripId() { return _tripId; }
	public void setTripId(long tripId) { _tripId = tripId; }
}
